/*
 * Opens the search bar on a click when it is closed. It slides searchBarChild from 0 to -60 dp
 * over 250 ms, sets isLoading to mark the bar as open, and forces the soft keyboard up for
 * searchEditText.
 */
package com.example.kingnew.customer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.kingnew.util.DensityUtil;

class SearchBoxOpenClickListener implements View.OnClickListener {
    final CustomerTongXunListActivity activity;

    SearchBoxOpenClickListener(CustomerTongXunListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This guard makes repeat clicks do nothing until SearchBoxCloseTouchListener resets the
        // flag.
        if (!activity.isLoading) {
            ObjectAnimator translate = ObjectAnimator.ofFloat(activity.searchBarChild, "translationX", 0, -DensityUtil.dpToPx(activity, 60.0F));
            translate.setDuration(250);
            translate.start();
            activity.isLoading = true;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.searchEditText, InputMethodManager.SHOW_FORCED);
        }
    }
}
