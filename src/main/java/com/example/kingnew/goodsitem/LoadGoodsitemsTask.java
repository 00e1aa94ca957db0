package com.example.kingnew.goodsitem;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

/**
 * Loads all goods off the UI thread, keeps the full list, and shows only the items that match the
 * query.
 */
class LoadGoodsitemsTask extends DelayedProgressTask {


    private final String query;

    final private GoodsitemListActivity activity;

    LoadGoodsitemsTask(final GoodsitemListActivity a, Context context, final String q) {
        super(context);
        activity = a;
        query = q;
    }

    protected String load(Object... p0) {

        activity.displayedItems = activity.loadItems();
        // allItems holds the unfiltered list, and displayedItems is then replaced by the filtered
        // one.
        activity.allItems = activity.displayedItems;

        activity.displayedItems = activity.filterItems(query);// 按关键字过滤

        return null;
    }

    protected Object doInBackground(Object[] p0) {
        return load(p0);
    }

    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A non-null message means the load failed. It is shown once, cleared, and the empty image
        // is displayed.
        if (activity.message != null) {
            Toast.makeText(activity, activity.message, Toast.LENGTH_LONG).show();
            activity.message = null;
            activity.goodsitemwushuju.setVisibility(android.view.View.VISIBLE);
        } else {
            // The empty image shows exactly while there is nothing to list, and the rows always
            // follow the last load, so a deleted last item does not stay on screen.
            activity.goodsitemwushuju.setVisibility(activity.displayedItems.size() == 0
                    ? android.view.View.VISIBLE : android.view.View.GONE);
            // The adapter and item click listener are attached on the first load. Later loads
            // reuse the same adapter.
            if (activity.adapter == null) {
                activity.adapter = new GoodsitemListAdapter(activity, activity);

                activity.adapter.setItems(activity.displayedItems);
                activity.goodsitemlistview.setAdapter(activity.adapter);
                activity.goodsitemlistview.setOnItemClickListener(activity.itemClickListener);

            } else {
                activity.adapter.setItems(activity.displayedItems);
                activity.adapter.notifyDataSetChanged();// 刷新listView
            }
        }
    }

}
