/*
 * Opens the supplier creation screen from the supplier picker.
 */
package com.example.kingnew.purchase;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.supplier.SupplierAddActivity;

class OpenSupplierAddListener implements View.OnClickListener {
    final SelectSupplierListActivity activity;
    
    OpenSupplierAddListener(SelectSupplierListActivity selectsupplierlistactivity)
    {
        activity = selectsupplierlistactivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent1 = new Intent(activity, SupplierAddActivity.class);
        // Started without asking for a result; the picker's onResume reloads suppliers when it
        // comes back, so a newly added supplier still appears.
        activity.startActivity(intent1);
    }
}
