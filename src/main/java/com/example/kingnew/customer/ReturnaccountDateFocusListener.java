/*
 * Treats the date field gaining focus like a click on it, so moving focus there runs whatever
 * click listener dateTimeInput has.
 */
package com.example.kingnew.customer;

import android.view.View;

class ReturnaccountDateFocusListener implements View.OnFocusChangeListener {
    final CustomerReturnaccountAddActivity activity;

    ReturnaccountDateFocusListener(CustomerReturnaccountAddActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.dateTimeInput.performClick();
        }
    }
}
