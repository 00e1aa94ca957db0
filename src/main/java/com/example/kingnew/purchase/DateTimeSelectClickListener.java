/*
 * Starts the DataTimeSelect picker from the add form when its view is clicked.
 */
package com.example.kingnew.purchase;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.DataTimeSelect;

class DateTimeSelectClickListener implements View.OnClickListener {
    final PurchaseCountAddActivity activity;
    
    DateTimeSelectClickListener(PurchaseCountAddActivity purchasecountaddactivity)
    {
        activity = purchasecountaddactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Uses request code 2, the same as DateSelectClickListener, so the activity cannot tell
        // from the code which of the two views started the picker.
        activity.startActivityForResult(new Intent(activity, DataTimeSelect.class), 2);
    }
}
