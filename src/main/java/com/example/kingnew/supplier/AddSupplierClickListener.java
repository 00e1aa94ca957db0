/*
 * Each click starts a new AddSupplierTask, which runs the add activity's save in its background
 * step and then reports the outcome.
 */
package com.example.kingnew.supplier;

import android.view.View;

class AddSupplierClickListener implements View.OnClickListener {
    final SupplierAddActivity activity;

    AddSupplierClickListener(SupplierAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AddSupplierTask(this, this.activity).execute();
    }
}
