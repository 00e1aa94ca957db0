/*
 * Opens DataTimeSelect for the end date under request code 3. The start date picker uses 2 and the
 * supplier picker uses 1, so each result can be told apart.
 */
package com.example.kingnew.goodsinorder;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.DataTimeSelect;

class GoodsInListSelectEndDateClickListener implements View.OnClickListener {

    final GoodsInListSelectActivity activity;

    GoodsInListSelectEndDateClickListener(
            GoodsInListSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                DataTimeSelect.class);
        activity.startActivityForResult(intent, 3);
    }
}
