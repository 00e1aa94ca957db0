/*
 * Opens SupplierAddActivity from the supplier list for a result with request code 1. It marks the
 * start as coming from the list and passes on whether the list itself was opened for an order.
 */
package com.example.kingnew.supplier;

import android.content.Intent;
import android.view.View;

class AddSupplierFromListClickListener implements View.OnClickListener {
    final SupplierListActivity activity;

    AddSupplierFromListClickListener(SupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, SupplierAddActivity.class);
        intent.putExtra("comeFromList", true);
        intent.putExtra("comefromgoodsinorder", this.activity.comeFromOrder);
        this.activity.startActivityForResult(intent, 1);
    }
}
