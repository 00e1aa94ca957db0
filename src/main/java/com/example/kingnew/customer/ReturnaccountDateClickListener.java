/*
 * Starts the DataTimeSelect screen for a result under request code 2, so the chosen value returns
 * to the activity's result handler.
 */
package com.example.kingnew.customer;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.DataTimeSelect;

class ReturnaccountDateClickListener implements View.OnClickListener {
    final CustomerReturnaccountAddActivity activity;

    ReturnaccountDateClickListener(CustomerReturnaccountAddActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DataTimeSelect.class);
        activity.startActivityForResult(intent, 2);

    }
}
