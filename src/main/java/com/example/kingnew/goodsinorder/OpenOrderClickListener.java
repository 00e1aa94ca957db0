/*
 * Opens the new-order screen (GoodsInorderActivity) and finishes the current screen, so pressing
 * back from the new screen does not return to this one.
 */
package com.example.kingnew.goodsinorder;

import android.content.Intent;
import android.view.View;

// 打开进货开单页面
class OpenOrderClickListener implements View.OnClickListener{

    final GoodsInmessageActivity activity;

    OpenOrderClickListener(GoodsInmessageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity, GoodsInorderActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
