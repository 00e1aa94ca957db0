/*
 * Launches the DataTimeSelect screen with request code 2, which is distinct from codes 1 and 3
 * used by the customer and goods pickers on the same activity.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.DataTimeSelect;

class DateSelectClickListener implements View.OnClickListener {
    final GoodsoutorderActivity activity;

    DateSelectClickListener(GoodsoutorderActivity activit){
        activity = activit;
    }

    @Override
    public void onClick(View v) {
        Intent dateSelect = new Intent(activity, DataTimeSelect.class);
        activity.startActivityForResult(dateSelect, 2);
    }
}
