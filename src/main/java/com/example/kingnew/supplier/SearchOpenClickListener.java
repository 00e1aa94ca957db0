/*
 * Opens the search bar once. If not already filtering, it starts the show animation, sets
 * filtering on and forces the soft keyboard up for the search field; clicks while the bar is open
 * do nothing.
 */
package com.example.kingnew.supplier;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchOpenClickListener implements View.OnClickListener {
    final SupplierListActivity activity;

    SearchOpenClickListener(SupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.isFiltering) {
            this.activity.showSearchAnimator.start();
            this.activity.isFiltering = true;
            this.activity.inputMethodManager
                    .showSoftInput(this.activity.searchEdit, InputMethodManager.SHOW_FORCED);
        }
    }
}
