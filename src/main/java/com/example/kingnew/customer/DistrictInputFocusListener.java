/*
 * Turns focus gained on this field into a click on districtselect, so that view's click handler
 * runs whenever the field is focused; losing focus does nothing.
 */
package com.example.kingnew.customer;

import android.view.View;

class DistrictInputFocusListener implements View.OnFocusChangeListener{
    final CustomerAddActivity activity;
    DistrictInputFocusListener(CustomerAddActivity activity){
        this.activity=activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus==true){
            activity.districtselect.performClick();
        }
    }
}
