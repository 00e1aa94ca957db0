/*
 * Each click starts a new SaveSupplierTask, which runs the add activity's save and then picks
 * where to go next.
 */
package com.example.kingnew.supplier;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final SupplierAddActivity activity;

    SaveClickListener(SupplierAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new SaveSupplierTask(this, this.activity).execute();
    }
}
