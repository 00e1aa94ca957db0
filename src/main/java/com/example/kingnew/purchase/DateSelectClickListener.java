/*
 * Opens the DataTimeSelect screen from the add form so the user can pick a date.
 */
package com.example.kingnew.purchase;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.DataTimeSelect;

class DateSelectClickListener implements View.OnClickListener {
    final PurchaseCountAddActivity activity;
    
    DateSelectClickListener(PurchaseCountAddActivity purchasecountaddactivity)
    {
        activity = purchasecountaddactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Request code 2 keeps this result apart from the supplier picker, which the same activity
        // starts with code 1.
        activity.startActivityForResult(new Intent(activity, DataTimeSelect.class), 2);
    }
}
