/*
 * Loads the return-order list for GoodsoutorderreturnListActivity and switches between the list
 * and the empty view. The background hook calls loadOrders(1) into activity.orderList. The
 * post-execute hook shows an error, an empty state, or the SectionAdapter.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.adapter.SectionAdapter;
import com.example.kingnew.util.DelayedProgressTask;

class LoadListTask extends DelayedProgressTask {
    final GoodsoutorderreturnListActivity activity;

    LoadListTask(GoodsoutorderreturnListActivity goodsoutorderreturnListActivity, Context context) {
        super(context);
        activity = goodsoutorderreturnListActivity;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // The result is stored on the activity as well as returned, and onPostExecute reads it
        // from there.
        activity.orderList = activity.loadOrders(1);
        return activity.orderList;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // An error always leaves the empty view showing and the list hidden.
        if (activity.errorMessage != null) {
            Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
            activity.errorMessage = null;
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
        } else {
            if (activity.orderList.size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                // The adapter is created on the first non-empty load. Later loads reuse it and
                // only swap its data.
                if (activity.sectionAdapter == null) {
                    activity.sectionAdapter = new SectionAdapter(activity, activity.orderList);
                    activity.sectionAdapter.setData(activity.orderList);
                    activity.listView.setAdapter(activity.sectionAdapter);
                } else {
                    activity.sectionAdapter.setData(activity.orderList);
                    activity.sectionAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
