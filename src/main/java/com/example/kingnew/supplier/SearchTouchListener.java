/*
 * When filtering, a touch on the bound view closes the search bar: it runs the hide animation,
 * clears the flag and hides the keyboard.
 */
package com.example.kingnew.supplier;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
    final SupplierListActivity activity;

    SearchTouchListener(SupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.activity.isFiltering) {
            this.activity.hideSearchAnimator.start();
            this.activity.isFiltering = false;
            this.activity.inputMethodManager.hideSoftInputFromWindow(
                    this.activity.searchEdit.getWindowToken(), 0);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
