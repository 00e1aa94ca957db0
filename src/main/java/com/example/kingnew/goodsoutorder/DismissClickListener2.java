package com.example.kingnew.goodsoutorder;

import android.view.View;

class DismissClickListener2
  implements View.OnClickListener
{
  final GoodsoutListSelectActivity activity;

  DismissClickListener2(GoodsoutListSelectActivity goodsoutListSelectActivity)
  {
    activity = goodsoutListSelectActivity;
  }

  public void onClick(View view)
  {
    // messageDialog must already exist when this button is clicked.
    activity.messageDialog.dismiss();
  }
}
