/*
 * Closes GoodsoutreturnaddActivity without saving and returns RESULT_OK with "backnull" set to
 * true, so the caller can tell that nothing was entered.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final GoodsoutreturnaddActivity activity;

    CancelClickListener(GoodsoutreturnaddActivity goodsoutreturnaddActivity) {
        activity = goodsoutreturnaddActivity;
    }

    @Override
    public void onClick(View v) {
        Intent backIntent = new Intent();
        backIntent.putExtra("backnull", true);
        activity.setResult(Activity.RESULT_OK, backIntent);
        activity.finish();
    }
}
