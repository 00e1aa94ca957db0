/*
 * Checks the chosen date range and sends the filter back to the caller. Start must not be after
 * end, and end may be at most one day (86,400,000 ms) past initTime. For example, an end two days
 * after initTime shows the date dialog and keeps the screen open.
 */
package com.example.kingnew.goodsinorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class GoodsInListSelectConfirmClickListener implements View.OnClickListener {

    final GoodsInListSelectActivity activity;

    GoodsInListSelectConfirmClickListener(
            GoodsInListSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (activity.startTime > activity.endTime) {
            activity.showDialog("起始日期不能晚于开始日期");
        } else if (activity.endTime - activity.initTime > 24 * 60 * 60 * 1000) {
            activity.showDialog("查询日期不能超过今天");
        } else {
            // Supplier id, shown supplier name, both times and the status position are always
            // sent, even if they are unchanged.
            intent.putExtra("supplierid", activity.supplierId);
            intent.putExtra("suppliername",
                    activity.supplierText.getText().toString());
            intent.putExtra("startDateTimelong", activity.startTime);
            intent.putExtra("endDateTimelong", activity.endTime);
            intent.putExtra("spinnerstatus",
                    activity.statusSpinner.getSelectedItemPosition());
            // The filter goes back to the screen that opened this one.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

}
