/*
 * Finishes the image activity on click without setting a result, so the caller gets no
 * deletePicture flag.
 */
package com.example.kingnew.goodsitem;

import android.view.View;

class CloseImageClickListener implements View.OnClickListener {

    final GoodsImageActivity activity;

    CloseImageClickListener(GoodsImageActivity goodsImageActivity) {
        this.activity = goodsImageActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
