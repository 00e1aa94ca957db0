/*
 * Turns focus gained on this field into a click on street1, so its click handler runs on focus;
 * losing focus is ignored.
 */
package com.example.kingnew.customer;

import android.view.View;

class StreetInputFocusListener implements View.OnFocusChangeListener{
    final CustomerAddActivity activity;
    StreetInputFocusListener(CustomerAddActivity activity){
        this.activity=activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus==true){
            activity.street1.performClick();
        }
    }
}
