/*
 * Opens the supplier picker from the add form when clicked.
 */
package com.example.kingnew.purchase;

import android.content.Intent;
import android.view.View;

class OpenSupplierListListener implements View.OnClickListener {
    final PurchaseCountAddActivity activity;
    
    OpenSupplierListListener(PurchaseCountAddActivity purchasecountaddactivity)
    {
    	activity = purchasecountaddactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Request code 1 marks the picker's result, which carries storeUserName and supplierId for
        // the chosen row.
        activity.startActivityForResult(new Intent(activity, SelectSupplierListActivity.class), 1);
    }
}
