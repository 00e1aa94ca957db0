/*
 * Handles taps on an order list row. The tapped position indexes orderIdList and the adapter's
 * rows together, so both must stay in the same order.
 */
package com.example.kingnew.goodsinorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class GoodsInListItemClickListener implements AdapterView.OnItemClickListener {

    final GoodsInListActivity activity;

    GoodsInListItemClickListener(GoodsInListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Picking mode: the order's id and supplier go back to the caller as the result.
        if (activity.hasTitle) {
            Intent result = new Intent();
            result.putExtra("goodsinmes", activity.orderIdList.get(position).toString());
            result.putExtra("suppliername", ((Map) activity.listAdapter.getItem(position)).get("Name").toString());
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
            return;
        }
        // Outside picking mode, the tapped order's id opens GoodsInmessageActivity under request
        // code 1.
        Intent intent = new Intent(activity, GoodsInmessageActivity.class);
        intent.putExtra("goodsinmes", activity.orderIdList.get(position).toString());
        activity.startActivityForResult(intent, 1);
    }

}
