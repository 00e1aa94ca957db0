/*
 * Fetches order ids on a background thread using the activity's filter fields, then updates the
 * list screen on the UI thread. Errors and empty results both show the empty image and hide the
 * list. Results create the SectionAdapter on the first run and refresh it on later runs. The
 * activity's errorMessage and orderIds are the shared state between the two phases.
 */
package com.example.kingnew.goodsinorder;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.adapter.SectionAdapter;
import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.ImageUtils;

class GoodsInListLoadTask extends DelayedProgressTask {

    final GoodsInListActivity activity;

    GoodsInListLoadTask(GoodsInListActivity ctx, Context context) {
        super(context);
        activity = ctx;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The result is stored on the activity before it is returned, so onPostExecute and the
        // list adapter can read it from there.
        activity.orderIds = activity.fetchOrders(activity.needsRefresh,
                activity.supplierId, activity.startTime, activity.endTime,
                activity.status);
        return activity.orderIds;
    }

    @Override

    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The error is checked before the size, so a failed fetch never reaches the size check.
        // Clearing the message keeps a later successful load from showing it again.
        if (activity.errorMessage != null) {
            Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
            activity.errorMessage = null;
            activity.emptyImage.setVisibility(View.VISIBLE);
            activity.orderListView.setVisibility(View.GONE);
        } else if (activity.orderIds.size() == 0) {
            activity.emptyImage.setVisibility(View.VISIBLE);
            activity.orderListView.setVisibility(View.GONE);
            activity.accountText.setText("开单总金额："
                    + ImageUtils.formatPrice(activity.totalAmount)
                    + "元");
        } else {
            activity.emptyImage.setVisibility(View.GONE);
            activity.orderListView.setVisibility(View.VISIBLE);
            // The adapter is created only once; later loads give the same adapter the new data and
            // notify it, so the list keeps its adapter.
            if (activity.listAdapter == null) {
                activity.listAdapter = new SectionAdapter(activity, activity.orderIds);
                activity.listAdapter.setData(activity.orderIds);
                activity.orderListView.setAdapter(activity.listAdapter);
            } else {
                activity.listAdapter.setData(activity.orderIds);
                activity.listAdapter.notifyDataSetChanged();
            }
            // The total label is set both when there are no orders and when there are some, but
            // not after an error.
            activity.accountText.setText("开单总金额："
                            + ImageUtils.formatPrice(activity.totalAmount)
                            + "元");
        }

    }

}
