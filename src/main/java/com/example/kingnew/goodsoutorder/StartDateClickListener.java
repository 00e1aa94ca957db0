/*
 * Opens DataTimeSelect for a result with request code 2, distinct from the 3 used for the end
 * date, so the two picked dates can be told apart.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.DataTimeSelect;

class StartDateClickListener
  implements View.OnClickListener
{
  final GoodsoutListSelectActivity activity;

  StartDateClickListener(GoodsoutListSelectActivity goodsoutListSelectActivity)
  {
    activity = goodsoutListSelectActivity;
  }

  public void onClick(View view)
  {
    activity.startActivityForResult(new Intent(activity, DataTimeSelect.class), 2);
  }
}
