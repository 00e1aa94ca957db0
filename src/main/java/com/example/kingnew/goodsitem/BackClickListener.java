package com.example.kingnew.goodsitem;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final GoodsitemMessageActivity activity;

    BackClickListener(GoodsitemMessageActivity goodsitemMessageActivity) {
        this.activity = goodsitemMessageActivity;
    }

    @Override
    public void onClick(View v) {
        // The disable dialog's confirm button runs activity.saveItem(), which sets status 0; this
        // listener does not call finish() itself.
        activity.saveItem();
    }
}
