/*
 * When its view gains focus, performs a click on the add activity's dateEdit, so focusing acts
 * like tapping it; losing focus does nothing.
 */
package com.example.kingnew.goodsfrmloss;

import android.view.View;

class AddActivityFocusListener
        implements View.OnFocusChangeListener {

    final GoodsfrmlossAddActivity activity;

    AddActivityFocusListener(GoodsfrmlossAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.dateEdit.performClick();
        }
    }
}
