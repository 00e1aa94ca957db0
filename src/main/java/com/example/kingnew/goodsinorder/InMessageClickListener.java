/*
 * Delegates the click to GoodsInmessageActivity.showCancelDialog(), which opens the cancel
 * confirmation.
 */
package com.example.kingnew.goodsinorder;

import android.view.View;

// 取消
class InMessageClickListener implements View.OnClickListener{

    final GoodsInmessageActivity activity;

    InMessageClickListener(GoodsInmessageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.showCancelDialog();
    }
}
