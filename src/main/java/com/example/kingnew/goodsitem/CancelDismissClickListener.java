/*
 * Closes the message activity's shared dialog when clicked, and leaves both the item and the
 * activity unchanged.
 */
package com.example.kingnew.goodsitem;

import android.view.View;

class CancelDismissClickListener implements View.OnClickListener {

    final GoodsitemMessageActivity activity;

    CancelDismissClickListener(GoodsitemMessageActivity goodsitemMessageActivity) {
        this.activity = goodsitemMessageActivity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
