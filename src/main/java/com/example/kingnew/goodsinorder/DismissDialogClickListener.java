/*
 * Closes the activity's dialog and does nothing else, so the order is left as it was.
 */
package com.example.kingnew.goodsinorder;

import android.view.View;

// 不取消
class DismissDialogClickListener implements View.OnClickListener{

    final GoodsInmessageActivity activity;

    DismissDialogClickListener(GoodsInmessageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.dialog.dismiss();
    }
}
