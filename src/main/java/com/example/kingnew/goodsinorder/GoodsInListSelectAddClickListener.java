/*
 * Opens a new goods-in order screen and closes this filter screen, so going back from the new
 * order does not return to the filter.
 */
package com.example.kingnew.goodsinorder;

import android.content.Intent;
import android.view.View;

class GoodsInListSelectAddClickListener implements View.OnClickListener {

    final GoodsInListSelectActivity activity;

    GoodsInListSelectAddClickListener(
            GoodsInListSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                GoodsInorderActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
