/*
 * Copies a compound button's new checked state onto the activity's togglebtn each time the watched
 * button changes.
 */
package com.example.kingnew.customer;

import android.widget.CompoundButton;

class CustomerAddCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CustomerAddActivity activity;

    CustomerAddCheckedListener(CustomerAddActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.togglebtn.setChecked(isChecked);
    }
}
