/*
 * Starts DataTimeSelect for a result under request code 2, the same request the date field's click
 * listener sends, so both routes reach one result handler.
 */
package com.example.kingnew.customer;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.DataTimeSelect;

class ReturnaccountDateSelectClickListener implements View.OnClickListener {
    final CustomerReturnaccountAddActivity activity;

    ReturnaccountDateSelectClickListener(CustomerReturnaccountAddActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DataTimeSelect.class);
        activity.startActivityForResult(intent, 2);

    }
}
