/*
 * Copies the new checked state of whatever button it is attached to onto the add activity's
 * statusToggle.
 */
package com.example.kingnew.supplier;

import android.widget.CompoundButton;

class SupplierCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SupplierAddActivity activity;

    SupplierCheckedChangeListener(SupplierAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // If this is attached to statusToggle itself, setting the state the button already has
        // fires no further callback, so there is no loop.
        this.activity.statusToggle.setChecked(isChecked);
    }
}
