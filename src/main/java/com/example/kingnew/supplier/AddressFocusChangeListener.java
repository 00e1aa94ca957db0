/*
 * When the bound view gains focus, it simulates a click on the city field, which runs whatever
 * click handling that field has.
 */
package com.example.kingnew.supplier;

import android.view.View;

class AddressFocusChangeListener implements View.OnFocusChangeListener {
    final SupplierAddActivity activity;

    AddressFocusChangeListener(SupplierAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.cityEdit.performClick();
        }
    }
}
