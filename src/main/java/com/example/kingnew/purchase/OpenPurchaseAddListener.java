/*
 * Opens the purchase-account entry form from the account list.
 */
package com.example.kingnew.purchase;

import android.content.Intent;
import android.view.View;

class OpenPurchaseAddListener implements View.OnClickListener {
    final PurchaseCountListActivity activity;
    
    OpenPurchaseAddListener(PurchaseCountListActivity purchasecountlistactivity)
    {
        activity = purchasecountlistactivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, PurchaseCountAddActivity.class);
        // Request code 1 lets the list receive the form's RESULT_OK with issuccess when an entry
        // is submitted and the form closes.
        activity.startActivityForResult(intent, 1);
    }
}
