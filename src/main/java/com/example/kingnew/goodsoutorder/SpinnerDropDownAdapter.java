/*
 * Builds each drop-down row of the status spinner from the activity's statusItems list. It
 * inflates a new view on every call instead of reusing convertView.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.kingnew.R;

import java.util.List;

class SpinnerDropDownAdapter extends ArrayAdapter {
  final GoodsoutListSelectActivity activity;

  SpinnerDropDownAdapter(GoodsoutListSelectActivity goodsoutListSelectActivity, Context context, int resource, List items)
  {
    super(context, resource, items);
    activity = goodsoutListSelectActivity;
  }

  public View getDropDownView(int position, View convertView, ViewGroup parent)
  {
    View itemView = View.inflate(getContext(), R.layout.spinner_item_layout_ios_details, null);
    TextView labelView = (TextView)itemView.findViewById(R.id.spinner_label);
    View lineView = itemView.findViewById(R.id.line_view);
    labelView.setText((CharSequence)activity.statusItems.get(position));
    // Only the last row, at index size - 1, shows its line view; with 4 items that is position 3.
    // Other rows keep the layout's default visibility.
    if (position == -1 + activity.statusItems.size())
      lineView.setVisibility(View.VISIBLE);
    return itemView;
  }
}
