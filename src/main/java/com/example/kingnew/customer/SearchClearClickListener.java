/*
 * Empties the search box; the text change reruns the contact search with an empty key, which
 * restores the letter header and hides the clear button.
 */
package com.example.kingnew.customer;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
    final CustomerTongXunListActivity activity;

    SearchClearClickListener(CustomerTongXunListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEditText.setText("");
    }
}
