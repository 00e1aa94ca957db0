/*
 * Finishes the goods item message activity when its view is clicked, without setting a result or
 * saving anything.
 */
package com.example.kingnew.goodsitem;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final GoodsitemMessageActivity activity;

    CloseClickListener(GoodsitemMessageActivity goodsitemMessageActivity) {
        this.activity = goodsitemMessageActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
