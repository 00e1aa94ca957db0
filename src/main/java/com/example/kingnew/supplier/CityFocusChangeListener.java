/*
 * When the bound view gains focus, it simulates a click on the street field, which runs that
 * field's click handling.
 */
package com.example.kingnew.supplier;

import android.view.View;

class CityFocusChangeListener implements View.OnFocusChangeListener {
    final SupplierAddActivity activity;

    CityFocusChangeListener(SupplierAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.street1Edit.performClick();
        }
    }
}
