/*
 * Fetches suppliers in the background and keeps the full result in searchResults before narrowing
 * supplierList by the keyword given at construction. On the main thread it toasts any error, shows
 * or hides the empty image by list size, and creates or refreshes the adapter.
 */
package com.example.kingnew.supplier;

import android.view.View;
import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class SupplierListLoadTask extends DelayedProgressTask {
    final String keyword;
    final SupplierListActivity activity;

    SupplierListLoadTask(SupplierListActivity activity, Context context, String keyword) {
        super(context);
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    protected Object doInBackground(Object... params) {
        this.activity.supplierList = this.activity.fetchSuppliers();
        // searchResults holds the unfiltered list so that SearchTextWatcher can filter from it
        // again on each keystroke.
        this.activity.searchResults = this.activity.supplierList;
        this.activity.supplierList = this.activity.filterSuppliers(this.keyword);
        return this.activity.supplierList;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (this.activity.errorMessage != null) {
            Toast.makeText(this.activity, this.activity.errorMessage, Toast.LENGTH_LONG).show();
            this.activity.errorMessage = null;
            // The empty image also shows after an error.
            this.activity.emptyImage.setVisibility(View.VISIBLE);
            return;
        }
        // An empty result, for example a keyword that matches nothing, shows the empty image over
        // the list.
        if (this.activity.supplierList.size() == 0) {
            this.activity.emptyImage.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyImage.setVisibility(View.GONE);
        }
        // An adapter already made by SearchTextWatcher is reused here rather than replaced.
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
