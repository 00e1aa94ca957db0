/*
 * Opens GoodsInorderActivity under request code 1 when the add control on the order list is
 * clicked, so its result returns to GoodsInListActivity.
 */
package com.example.kingnew.goodsinorder;

import android.content.Intent;
import android.view.View;

class GoodsInListAddClickListener implements View.OnClickListener {

    final GoodsInListActivity activity;

    GoodsInListAddClickListener(GoodsInListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GoodsInorderActivity.class);
        activity.startActivityForResult(intent, 1);
    }

}
