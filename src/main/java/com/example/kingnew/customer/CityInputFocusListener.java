/*
 * Turns focus gained on this field into a click on cityselect, so the city picker opens on focus;
 * losing focus does nothing.
 */
package com.example.kingnew.customer;

import android.view.View;

class CityInputFocusListener implements View.OnFocusChangeListener{
    final CustomerAddActivity activity;
    CityInputFocusListener(CustomerAddActivity activity){
        this.activity=activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            activity.cityselect.performClick();
        }
    }
}
