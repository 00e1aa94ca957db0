/*
 * Opens GoodsInListSelectActivity under request code 2 and passes along the list's current filter.
 * Only values that are set are sent: supplier id other than "0", a non-empty name, and times above
 * zero. The total and the status position are always sent.
 */
package com.example.kingnew.goodsinorder;

import android.content.Intent;
import android.view.View;

class GoodsInListFilterClickListener implements View.OnClickListener {

    final GoodsInListActivity activity;

    GoodsInListFilterClickListener(GoodsInListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                GoodsInListSelectActivity.class);
        intent.putExtra("accountall", activity.totalAmount);
        if (!activity.supplierId.equals("0")) {
            intent.putExtra("supplierid", activity.supplierId);
        }
        if (!activity.supplierName.equals("")) {
            intent.putExtra("suppliername", activity.supplierName);
        }
        if (activity.startTime > 0) {
            intent.putExtra("startDateTimelong", activity.startTime);
        }
        if (activity.endTime > 0) {
            intent.putExtra("endDateTimelong", activity.endTime);
        }
        intent.putExtra("spinnerstatus", activity.status);
        activity.startActivityForResult(intent, 2);
    }

}
