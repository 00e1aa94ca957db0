/*
 * Filters the supplier list again on every text change. It starts from searchResults, the full
 * list kept by SupplierListLoadTask, and narrows it with filterSuppliers when the text is not
 * empty. It then shows or hides the clear icon and passes the result to the adapter.
 */
package com.example.kingnew.supplier;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SupplierListActivity activity;

    SearchTextWatcher(SupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = this.activity.searchEdit.getText().toString();
        // Resetting to the full list first makes each keystroke filter from scratch, so deleting
        // characters widens the list again.
        this.activity.supplierList = this.activity.searchResults;
        if (content.equals("") || content.isEmpty()) {
            this.activity.clearInputImage.setVisibility(View.GONE);
        } else {
            this.activity.supplierList = this.activity.filterSuppliers(content);
            this.activity.clearInputImage.setVisibility(View.VISIBLE);
        }
        // The list view gets a new adapter if none exists yet; otherwise the existing adapter
        // takes the new items and refreshes.
        if (this.activity.adapter == null) {
            this.activity.adapter = new SupplierListAdapter(this.activity, this.activity);
            this.activity.adapter.setItems(this.activity.supplierList);
            this.activity.supplierListView.setAdapter(this.activity.adapter);
            return;
        }
        this.activity.adapter.setItems(this.activity.supplierList);
        this.activity.adapter.notifyDataSetChanged();
    }
}
