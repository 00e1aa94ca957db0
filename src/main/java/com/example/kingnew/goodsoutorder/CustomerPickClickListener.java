/*
 * Opens CustomerListActivity in pick mode and waits for the result under request code 1. That code
 * is distinct from the 2 and 3 used by the date and goods pickers on the same activity.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.customer.CustomerListActivity;

class CustomerPickClickListener implements View.OnClickListener {
    final GoodsoutorderActivity activity;

    CustomerPickClickListener(GoodsoutorderActivity activit){
        activity = activit;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CustomerListActivity.class);
        intent.putExtra("isFromSelect", "true");
        activity.startActivityForResult(intent, 1);
    }
}
