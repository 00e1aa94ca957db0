/*
 * Disables the submit button and starts SubmitTask. This stops a second tap from submitting the
 * return twice.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final GoodsoutorderreturnActivity activity;

    SubmitClickListener(GoodsoutorderreturnActivity goodsoutorderreturnActivity) {
        activity = goodsoutorderreturnActivity;
    }

    @Override
    public void onClick(View v) {
        activity.submitButton.setEnabled(false);
        new SubmitTask(this, activity).execute();
    }
}
