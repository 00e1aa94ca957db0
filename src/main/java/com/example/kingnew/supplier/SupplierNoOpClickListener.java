/*
 * Click listener that keeps a reference to the supplier activity but does nothing when clicked.
 */
package com.example.kingnew.supplier;

import android.view.View;

class SupplierNoOpClickListener implements View.OnClickListener {
    final SupplierMessageActivity activity;

    SupplierNoOpClickListener(SupplierMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
