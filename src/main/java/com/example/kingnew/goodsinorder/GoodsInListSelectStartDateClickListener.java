/*
 * Opens DataTimeSelect for the start date under request code 2, which differs from the end date's
 * 3 and the supplier's 1.
 */
package com.example.kingnew.goodsinorder;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.DataTimeSelect;

class GoodsInListSelectStartDateClickListener implements
        View.OnClickListener {
    final GoodsInListSelectActivity activity;

    GoodsInListSelectStartDateClickListener(
            GoodsInListSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                DataTimeSelect.class);
        activity.startActivityForResult(intent, 2);
    }
}
