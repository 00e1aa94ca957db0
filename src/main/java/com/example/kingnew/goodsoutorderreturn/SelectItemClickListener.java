/*
 * Returns the tapped sales order to the caller as a "goodsoutmes" extra and closes the list.
 * Orders whose status is "2" cannot be picked.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class SelectItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsoutorderselectListActivity activity;

    SelectItemClickListener(GoodsoutorderselectListActivity goodsoutorderselectListActivity) {
        activity = goodsoutorderselectListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Map<String, String> orderDetail = activity.orderList.get(i);
        // For a status "2" order the tap does nothing, and the screen stays open.
        if (!orderDetail.get("orderStatus").toString().equals("2")) {
            Intent intent = new Intent();
            intent.putExtra("goodsoutmes", orderDetail.get("goodsoutmes").toString());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
