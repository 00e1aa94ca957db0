/*
 * Loads the loss list and switches the list activity between its empty image and its list view.
 * doInBackground stores loadSections(1) in sections. onPostExecute copies loadedRows into rows,
 * which item clicks read, and then either toasts and clears errorMessage or shows the sections.
 */
package com.example.kingnew.goodsfrmloss;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.adapter.SectionAdapter;
import com.example.kingnew.util.DelayedProgressTask;

class ListLoadTask
        extends DelayedProgressTask {

    final GoodsfrmlossListActivity activity;

    ListLoadTask(GoodsfrmlossListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        int i = 1;
        this.activity.sections = this.activity.loadSections(i);
        return this.activity.sections;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        this.activity.rows = this.activity.loadedRows;
        // On an error the empty image replaces the list, and errorMessage is reset to null so the
        // next load is not also reported as failed.
        if (this.activity.errorMessage != null) {
            Toast.makeText(this.activity, this.activity.errorMessage, Toast.LENGTH_LONG).show();
            this.activity.errorMessage = null;
            this.activity.emptyImage.setVisibility(View.VISIBLE);
            this.activity.listView.setVisibility(View.GONE);
        } else {
            // A load with no error but zero sections shows the empty image without any toast.
            if (this.activity.sections.size() == 0) {
                this.activity.emptyImage.setVisibility(View.VISIBLE);
                this.activity.listView.setVisibility(View.GONE);
            } else {
                this.activity.emptyImage.setVisibility(View.GONE);
                this.activity.listView.setVisibility(View.VISIBLE);
                // The adapter is built on the first non-empty load and kept; later loads hand it
                // the new sections and call notifyDataSetChanged instead of rebinding the list.
                if (this.activity.adapter == null) {
                    this.activity.adapter = new SectionAdapter(this.activity, activity.sections);
                    this.activity.adapter.setSections(this.activity.sections);
                    this.activity.listView.setAdapter(this.activity.adapter);
                } else {
                    this.activity.adapter.setSections(this.activity.sections);
                    this.activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
