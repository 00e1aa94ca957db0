/*
 * Closes the activity's dialog, such as the one opened by the date checks on confirm.
 */
package com.example.kingnew.goodsinorder;

import android.view.View;

class GoodsInListSelectDismissClickListener implements View.OnClickListener {

    final GoodsInListSelectActivity activity;

    GoodsInListSelectDismissClickListener(
            GoodsInListSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }

}
