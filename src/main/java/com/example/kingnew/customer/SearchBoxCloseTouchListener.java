/*
 * Closes the search bar on a touch when it is open. It slides searchBarChild back from -60 dp to 0
 * over 250 ms, clears the isLoading flag that marks the bar as open, and hides the keyboard.
 */
package com.example.kingnew.customer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.kingnew.util.DensityUtil;

class SearchBoxCloseTouchListener implements View.OnTouchListener {
    final CustomerTongXunListActivity activity;

    SearchBoxCloseTouchListener(CustomerTongXunListActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.isLoading) {
            ObjectAnimator translate = ObjectAnimator.ofFloat(activity.searchBarChild, "translationX", -DensityUtil.dpToPx(activity, 60.0F), 0);
            translate.setDuration(250);
            translate.start();
            activity.isLoading = false;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
        }
        // Returns false so the touch is not consumed and the view's normal handling still runs.
        return false;
    }
}
