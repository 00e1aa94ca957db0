package com.example.kingnew.goodsitem;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final GoodsitemMessageActivity activity;

    BackClickListener(GoodsitemMessageActivity goodsitemMessageActivity) {
        this.activity = goodsitemMessageActivity;
    }

    @Override
    public void onClick(View v) {
        // The back button runs activity.saveItem(); this listener does not call finish() itself.
        activity.saveItem();
    }
}
