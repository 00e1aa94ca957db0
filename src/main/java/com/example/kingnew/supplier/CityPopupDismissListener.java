/*
 * Closes the add activity's townDialog on click; that dialog must already exist, or the call
 * fails.
 */
package com.example.kingnew.supplier;

import android.view.View;

class CityPopupDismissListener implements View.OnClickListener {
    final SupplierAddActivity activity;

    CityPopupDismissListener(SupplierAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.townDialog.dismiss();
    }
}
