/*
 * Turns focus on the watched view into a click on billDateView, so gaining focus fires the same
 * action as tapping the date; losing focus does nothing.
 */
package com.example.kingnew.goodsoutorder;

import android.view.View;

class FocusPerformClickListener implements View.OnFocusChangeListener {
    final GoodsoutorderActivity activity;

    FocusPerformClickListener(GoodsoutorderActivity activit){
        activity = activit;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            activity.billDateView.performClick();
        }
    }
}
