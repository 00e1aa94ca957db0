/*
 * Leaves search mode on any touch while searchActive is set: it runs showSearchAnimator, clears
 * the flag and hides the keyboard.
 */
package com.example.kingnew.customer;

import android.view.MotionEvent;
import android.view.View;

class SearchBoxTouchListener implements View.OnTouchListener {
    final CustomerListActivity activity;
    SearchBoxTouchListener(CustomerListActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.searchActive) {
            activity.showSearchAnimator.start();
            activity.searchActive = false;
            activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
        }
        // Returning false leaves the touch unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
