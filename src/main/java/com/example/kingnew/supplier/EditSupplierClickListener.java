/*
 * Swaps the supplier detail screen for SupplierAddActivity with the same supplierId.
 */
package com.example.kingnew.supplier;

import android.content.Intent;
import android.view.View;

class EditSupplierClickListener implements View.OnClickListener {
    final SupplierMessageActivity activity;

    EditSupplierClickListener(SupplierMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, SupplierAddActivity.class);
        intent.putExtra("supplierId", this.activity.supplierId);
        this.activity.startActivity(intent);
        // The detail screen is finished, so pressing back from the edit screen does not return to
        // it.
        this.activity.finish();
    }
}
