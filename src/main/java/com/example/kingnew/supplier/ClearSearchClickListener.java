/*
 * Empties the list activity's search field on click; any text watcher on that field then sees an
 * empty string.
 */
package com.example.kingnew.supplier;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final SupplierListActivity activity;

    ClearSearchClickListener(SupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchEdit.setText("");
    }
}
