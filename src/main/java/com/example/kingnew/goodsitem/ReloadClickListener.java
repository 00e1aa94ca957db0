/*
 * A click only asks the activity to show its delete dialog; nothing is reloaded here.
 */
package com.example.kingnew.goodsitem;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final GoodsitemMessageActivity activity;

    ReloadClickListener(GoodsitemMessageActivity goodsitemMessageActivity) {
        this.activity = goodsitemMessageActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteDialog();
    }
}
