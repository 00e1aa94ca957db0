/*
 * Starts GoodsoutorderActivity without waiting for a result and finishes the filter screen, so
 * leaving the new order does not return to the filter screen.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Intent;
import android.view.View;

class OpenOrderFinishClickListener
  implements View.OnClickListener
{
  final GoodsoutListSelectActivity activity;

  OpenOrderFinishClickListener(GoodsoutListSelectActivity goodsoutListSelectActivity)
  {
    activity = goodsoutListSelectActivity;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(activity, GoodsoutorderActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }
}
