/*
 * Checks the chosen date range and, when it is valid, returns the customer, the dates and the
 * status position to the caller as the activity result.
 */
package com.example.kingnew.goodsoutorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SearchConfirmClickListener
  implements View.OnClickListener
{
  final GoodsoutListSelectActivity activity;

  SearchConfirmClickListener(GoodsoutListSelectActivity goodsoutListSelectActivity)
  {
    activity = goodsoutListSelectActivity;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent();
    // A start after the end shows a dialog and keeps the screen open.
    if (activity.startTimeMillis > activity.endTimeMillis)
      activity.showMessageDialog("起始日期不能大于终止日期");
    else if (activity.endTimeMillis - activity.createdTimeMillis <= 86400000L)
    {
      // This branch is reached only when endTimeMillis is at most 86400000 ms, one day, past
      // createdTimeMillis; an end one millisecond beyond that shows the other dialog instead.
      intent.putExtra("customerid", activity.customerId);
      intent.putExtra("customername", activity.customerNameText.getText().toString());
      intent.putExtra("startDateTimelong", activity.startTimeMillis);
      intent.putExtra("endDateTimelong", activity.endTimeMillis);
      intent.putExtra("spinnerstatus", activity.statusSpinner.getSelectedItemPosition());
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    }
    else
    {
      activity.showMessageDialog("查询日期不能超过今天");
    }
  }
}
