/*
 * Opens the filter screen with the current filters and total amount, for a result under request
 * code 2.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Intent;
import android.view.View;

class SelectGoodsoutClickListener
  implements View.OnClickListener
{
  final GoodsoutListActivity activity;

  SelectGoodsoutClickListener(GoodsoutListActivity goodsoutListActivity)
  {
    activity = goodsoutListActivity;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(activity, GoodsoutListSelectActivity.class);
    intent.putExtra("accountall", activity.totalAmount);
    // Only filters that are set are passed: a customer id of "0" and an empty name count as unset,
    // and times of 0 or less are left out.
    if (!activity.customerId.equals("0"))
      intent.putExtra("customerid", activity.customerId);
    if (!activity.customerName.equals(""))
      intent.putExtra("customername", activity.customerName);
    if (activity.startTime > 0L)
      intent.putExtra("startDateTimelong", activity.startTime);
    if (activity.endTime > 0L)
      intent.putExtra("endDateTimelong", activity.endTime);
    intent.putExtra("spinnerstatus", activity.orderStatus);
    // In picking mode a title extra is added as well.
    if (activity.hasTitle)
      intent.putExtra("title", "选择销售单");
    activity.startActivityForResult(intent, 2);
  }
}
