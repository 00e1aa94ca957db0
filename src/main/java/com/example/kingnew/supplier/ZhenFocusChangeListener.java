/*
 * When the bound view gains focus, it simulates a click on the district field, which runs that
 * field's click handling.
 */
package com.example.kingnew.supplier;

import android.view.View;

class ZhenFocusChangeListener implements View.OnFocusChangeListener {
    final SupplierAddActivity activity;

    ZhenFocusChangeListener(SupplierAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.districtEdit.performClick();
        }
    }
}
