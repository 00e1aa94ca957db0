/*
 * Closes the message dialog of the goods-out list selection screen when its button is clicked, and
 * the screen itself stays open.
 */
package com.example.kingnew.goodsoutorder;

import android.view.View;

class MessageDialogDismissListener
  implements View.OnClickListener
{
  final GoodsoutListSelectActivity activity;

  MessageDialogDismissListener(GoodsoutListSelectActivity goodsoutListSelectActivity)
  {
    activity = goodsoutListSelectActivity;
  }

  public void onClick(View view)
  {
    // messageDialog must already exist when this button is clicked.
    activity.messageDialog.dismiss();
  }
}
