/*
 * Keeps a floating group header pinned at the top of an expandable goods list as it scrolls. On
 * each scroll it finds the item under the list's top-left pixel and copies that item's group
 * header into the activity's topGroupLayout. It records the current group in checkedIndex and a
 * measured header height in itemCount. When the next group's row reaches the pinned header, a
 * negative top margin pushes the header up so the new one seems to shove it off.
 */
package com.example.kingnew.goodsoutorder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

class GoodsitemScrollListener implements AbsListView.OnScrollListener {
  final GoodsitemSelectActivity activity;

  GoodsitemScrollListener(GoodsitemSelectActivity activity)
  {
    this.activity = activity;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    ExpandableListView expandableListView = (ExpandableListView)view;
    // pointToPosition gives -1 when no item lies under the point, for example an empty list; then
    // nothing is updated.
    int firstPosition = view.pointToPosition(0, 0);
    if (firstPosition != -1)
    {
      long packedPosition = expandableListView.getExpandableListPosition(firstPosition);
      int childIndex = ExpandableListView.getPackedPositionChild(packedPosition);
      int groupIndex = ExpandableListView.getPackedPositionGroup(packedPosition);
      // The floating copy is hidden here because the real group header is itself at the top.
      if (childIndex == -1) //当点击的这一项（位置）是类别的头位置时  我们直接获取这个项（头）下面一项的高度  即是我们模拟的头部的高度  再进行判断
      {
        View childview = expandableListView.getChildAt(firstPosition - expandableListView.getFirstVisiblePosition());
        this.activity.itemCount = childview.getHeight();
        this.activity.topGroupLayout.setVisibility(View.GONE);
      }
      else
      {
        //获取类别头部的view 并赋值给我们X滚动的头部
        boolean expanded = expandableListView.isGroupExpanded(groupIndex);
        // Passing topGroupLayout as convertView asks the adapter to fill the pinned header in
        // place; the returned view is discarded.
        this.activity.categoryAdapter.getGroupView(groupIndex, expanded, this.activity.topGroupLayout, null);
        this.activity.topGroupLayout.setVisibility(View.VISIBLE);
      }

      // While itemCount is 0 no header height is known, so the pinning logic below is skipped.
      if (this.activity.itemCount != 0)
      {
        if (groupIndex != this.activity.checkedIndex) //当类别改变时（索引改变时）
        {
          //获取新的类别给我们滚动的头部，并判断设置响应的逻辑
          boolean groupExpanded = expandableListView.isGroupExpanded(groupIndex);
          this.activity.categoryAdapter.getGroupView(groupIndex, groupExpanded, this.activity.topGroupLayout, null);
          this.activity.checkedIndex = groupIndex;
          // A new listener is attached on each group change; it reads checkedIndex at click time,
          // so a tap collapses the group currently pinned.
          GroupCollapseClickListener collapseClickListener = new GroupCollapseClickListener(this, expandableListView);
          this.activity.topGroupLayout.setOnClickListener(collapseClickListener);
        }

        if (this.activity.checkedIndex != -1) //索引值为-1时   我们直接过滤
        {
          // top defaults to the header height, which gives a margin of 0 and leaves the header
          // fully shown.
          int top = this.activity.itemCount;
          // Probing at y = itemCount finds the row just below the pinned header.
          int nextPosition = expandableListView.pointToPosition(0, this.activity.itemCount);
          if (nextPosition != -1)
          {
            //获取（当前置顶头部项）下面一个view   如果view的类别索引不等于要固定的类别索引  我的上面的头部就直接拿过来复用
            int next = ExpandableListView.getPackedPositionGroup(expandableListView.getExpandableListPosition(nextPosition));
            if (next != this.activity.checkedIndex) {
              // Example: itemCount 60 and the next group's row top at 45 give topMargin -(60-45) =
              // -15, shifting the pinned header 15 px up.
              top = expandableListView.getChildAt(nextPosition - expandableListView.getFirstVisiblePosition()).getTop();
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)this.activity.topGroupLayout.getLayoutParams();
            //设置它顶部的margin   模拟悬浮效果   向上阶梯式移动
            marginLayoutParams.topMargin = (-(this.activity.itemCount - top));
            this.activity.topGroupLayout.setLayoutParams(marginLayoutParams);
          }
        }
      }
    }
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
