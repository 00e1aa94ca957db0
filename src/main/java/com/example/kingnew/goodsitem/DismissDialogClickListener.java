/*
 * Dismisses the message activity's dialog on click. activity.dialog is read at click time, so this
 * closes whichever dialog that field holds then.
 */
package com.example.kingnew.goodsitem;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final GoodsitemMessageActivity activity;

    DismissDialogClickListener(GoodsitemMessageActivity goodsitemMessageActivity) {
        this.activity = goodsitemMessageActivity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
