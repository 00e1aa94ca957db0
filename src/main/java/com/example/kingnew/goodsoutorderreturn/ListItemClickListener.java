/*
 * Opens the detail screen for the tapped return order. It passes the order id and the order JSON
 * found at the same index.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsoutorderreturnListActivity activity;

    ListItemClickListener(GoodsoutorderreturnListActivity goodsoutorderreturnListActivity) {
        activity = goodsoutorderreturnListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(activity, GoodsoutorderreturnmesActivity.class);
        // Position i indexes orderIds and orderJsons directly, so both lists must stay in the same
        // order as the rows in the list.
        intent.putExtra("goodsOutOrderReturnId", activity.orderIds.get(i).toString());
        intent.putExtra("goodsoutmes", activity.orderJsons.get(i).toString());
        activity.startActivity(intent);
    }
}
