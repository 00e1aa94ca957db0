/*
 * Opens GoodsoutorderActivity from the order list with request code 1, so the list gets an
 * onActivityResult callback when that screen closes.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Intent;
import android.view.View;

class OpenOrderClickListener
  implements View.OnClickListener
{
  final GoodsoutListActivity activity;

  OpenOrderClickListener(GoodsoutListActivity goodsoutListActivity)
  {
    activity = goodsoutListActivity;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(activity, GoodsoutorderActivity.class);
    activity.startActivityForResult(intent, 1);
  }
}
