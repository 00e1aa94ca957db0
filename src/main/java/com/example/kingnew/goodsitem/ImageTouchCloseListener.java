/*
 * Closes the image screen on any touch. Returning false leaves the event unconsumed, so other
 * handlers on the view still receive it.
 */
package com.example.kingnew.goodsitem;

import android.view.MotionEvent;
import android.view.View;

class ImageTouchCloseListener implements View.OnTouchListener {

    final GoodsImageActivity activity;

    ImageTouchCloseListener(GoodsImageActivity goodsImageActivity) {
        this.activity = goodsImageActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.finish();
        return false;
    }
}
