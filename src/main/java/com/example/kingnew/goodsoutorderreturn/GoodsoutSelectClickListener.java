/*
 * Opens GoodsoutListActivity with the title "选择销售单" so the user can pick the sales order to return
 * against.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.goodsoutorder.GoodsoutListActivity;

class GoodsoutSelectClickListener implements View.OnClickListener {
    final GoodsoutorderreturnActivity activity;

    GoodsoutSelectClickListener(GoodsoutorderreturnActivity goodsoutorderreturnActivity) {
        activity = goodsoutorderreturnActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GoodsoutListActivity.class);
        intent.putExtra("title", "选择销售单");
        // The result comes back to GoodsoutorderreturnActivity under request code 1.
        activity.startActivityForResult(intent, 1);
    }
}
