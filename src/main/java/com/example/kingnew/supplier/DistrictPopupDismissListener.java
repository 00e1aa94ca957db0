/*
 * Closes the add activity's addressDialog on click; that field must be set before this runs, or
 * the call fails.
 */
package com.example.kingnew.supplier;

import android.view.View;

class DistrictPopupDismissListener implements View.OnClickListener {
    final SupplierAddActivity activity;

    DistrictPopupDismissListener(SupplierAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.addressDialog.dismiss();
    }
}
