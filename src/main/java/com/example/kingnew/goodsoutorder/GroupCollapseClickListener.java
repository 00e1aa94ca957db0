/*
 * Collapses the group whose index sits in the activity's checkedIndex when the pinned header is
 * tapped. The index is read at click time, not at creation, so it follows later scroll updates.
 */
package com.example.kingnew.goodsoutorder;

import android.view.View;
import android.widget.ExpandableListView;

class GroupCollapseClickListener
  implements View.OnClickListener
{
  final GoodsitemScrollListener scrollListener;
  final ExpandableListView listView;

  GroupCollapseClickListener(GoodsitemScrollListener scrollListener, ExpandableListView expandableListView)
  {
    this.scrollListener = scrollListener;
    this.listView = expandableListView;
  }

  public void onClick(View view)
  {
    this.listView.collapseGroup(this.scrollListener.activity.checkedIndex);
  }
}
