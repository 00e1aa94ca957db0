/*
 * Removes one row from the add-list screen's two parallel lists and refreshes the adapter. Once
 * the last row is gone, the screen closes through finishWithResult.
 */
package com.example.kingnew.goodsoutorder;

import android.view.View;

class DeleteItemClickListener
  implements View.OnClickListener
{
  final GoodsoutItemAdapter adapter;
  final int position;

  DeleteItemClickListener(GoodsoutItemAdapter goodsoutItemAdapter, int position)
  {
    this.adapter = goodsoutItemAdapter;
    this.position = position;
  }

  public void onClick(View view)
  {
    // Both lists lose the same index so that jsonList and mapList stay aligned.
    adapter.activity.jsonList.remove(position);
    adapter.activity.mapList.remove(position);
    adapter.notifyDataSetChanged();
    if (adapter.activity.mapList.size() <= 0)
      adapter.activity.finishWithResult();
  }
}
