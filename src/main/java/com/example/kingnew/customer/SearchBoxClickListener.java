/*
 * Enters search mode on click. If search is not already active, it runs hideSearchAnimator, sets
 * searchActive, forces the soft keyboard up for searchInput and makes it focusable. Clicks while
 * search is active do nothing.
 */
package com.example.kingnew.customer;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchBoxClickListener implements View.OnClickListener{
    final CustomerListActivity activity;
    SearchBoxClickListener(CustomerListActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        if (!activity.searchActive) {
            activity.hideSearchAnimator.start();
            activity.searchActive = true;
            activity.inputMethodManager.showSoftInput(activity.searchInput, InputMethodManager.SHOW_FORCED);
            activity.searchInput.setFocusable(true);
        }
    }
}
