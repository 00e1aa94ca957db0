/*
 * Turns gaining focus on the start-date field into a click on it, so focusing acts like tapping;
 * losing focus does nothing.
 */
package com.example.kingnew.goodsoutorder;

import android.view.View;

class StartDateFocusListener
  implements View.OnFocusChangeListener
{
  final GoodsoutListSelectActivity activity;

  StartDateFocusListener(GoodsoutListSelectActivity goodsoutListSelectActivity)
  {
    activity = goodsoutListSelectActivity;
  }

  public void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
      activity.startDateEdit.performClick();
  }
}
