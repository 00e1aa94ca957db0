/*
 * Confirms deletion from the message activity's dialog. It starts the activity's background delete
 * first and then closes the shared dialog.
 */
package com.example.kingnew.goodsitem;

import android.view.View;

class ConfirmDismissClickListener implements View.OnClickListener {

    final GoodsitemMessageActivity activity;

    ConfirmDismissClickListener(GoodsitemMessageActivity goodsitemMessageActivity) {
        this.activity = goodsitemMessageActivity;
    }

    @Override
    public void onClick(View view) {
        activity.deleteItemInBackground();
        activity.dialog.dismiss();
    }
}
