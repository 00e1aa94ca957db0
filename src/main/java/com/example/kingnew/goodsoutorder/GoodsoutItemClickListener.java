/*
 * Handles taps on rows of the order list, where each entry is a string with a one-character prefix
 * before the order data. In picking mode (hasTitle) it returns the data to the caller unless the
 * prefix is "2". Otherwise it opens the detail screen.
 */
package com.example.kingnew.goodsoutorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GoodsoutItemClickListener
  implements AdapterView.OnItemClickListener
{
  final GoodsoutListActivity activity;

  GoodsoutItemClickListener(GoodsoutListActivity goodsoutListActivity)
  {
    activity = goodsoutListActivity;
  }

  public void onItemClick(AdapterView adapterView, View view, int position, long id)
  {
    if (activity.hasTitle)
    {
      String row = ((String)activity.orderRows.get(position)).toString();
      // In picking mode, rows whose first character is "2" do nothing when tapped.
      if (!row.substring(0, 1).equals("2"))
      {
        Intent intent = new Intent();
        intent.putExtra("goodsoutmes", row.substring(1, row.length()));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
      }
    }
    else
    {
      Intent intent = new Intent(activity, GoodsoutmessageActivity.class);
      String row = ((String)activity.orderRows.get(position)).toString();
      // The prefix is stripped and the rest is passed under "goodsoutmes", with request code 1.
      intent.putExtra("goodsoutmes", row.substring(1, row.length()));
      activity.startActivityForResult(intent, 1);
    }
  }
}
