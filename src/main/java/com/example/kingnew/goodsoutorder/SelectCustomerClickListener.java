/*
 * Opens SelectCustomerListActivity with request code 1, kept apart from the codes 2 and 3 that the
 * date pickers use on the same screen.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.sales.SelectCustomerListActivity;

class SelectCustomerClickListener
  implements View.OnClickListener
{
  final GoodsoutListSelectActivity activity;

  SelectCustomerClickListener(GoodsoutListSelectActivity goodsoutListSelectActivity)
  {
    activity = goodsoutListSelectActivity;
  }

  public void onClick(View view)
  {
    activity.startActivityForResult(new Intent(activity, SelectCustomerListActivity.class), 1);
  }
}
