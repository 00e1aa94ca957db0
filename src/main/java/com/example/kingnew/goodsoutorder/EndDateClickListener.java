/*
 * Opens DataTimeSelect for a result with request code 3, distinct from the 2 used for the start
 * date, so the two picked dates can be told apart.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.DataTimeSelect;

class EndDateClickListener
  implements View.OnClickListener
{
  final GoodsoutListSelectActivity activity;

  EndDateClickListener(GoodsoutListSelectActivity goodsoutListSelectActivity)
  {
    activity = goodsoutListSelectActivity;
  }

  public void onClick(View view)
  {
    activity.startActivityForResult(new Intent(activity, DataTimeSelect.class), 3);
  }
}
