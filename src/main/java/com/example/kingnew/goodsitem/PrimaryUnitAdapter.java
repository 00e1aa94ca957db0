/*
 * Spinner adapter for the primary unit picker on the add screen. Each drop-down row is inflated
 * from spinner_item_layout_ios_goodsitemadd and labelled from the static primaryUnitOptions array
 * by position. The top line is shown on the first row and the bottom line on the last row.
 */
package com.example.kingnew.goodsitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.kingnew.R;

/**
 * Drop-down rows take their labels from primaryUnitOptions by position, so that array must match this
 * adapter's objects in length and order.
 */
class PrimaryUnitAdapter extends ArrayAdapter {

    private GoodsitemAddActivity activity;

    PrimaryUnitAdapter(GoodsitemAddActivity a, Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);

        activity = a;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Inflating on every call, without reusing convertView, means each row starts with the
        // layout's own divider visibility.
        View view = View.inflate(getContext(), R.layout.spinner_item_layout_ios_goodsitemadd, null);

        TextView label = (TextView) view.findViewById(R.id.spinner_label);
        View under = view.findViewById(R.id.line_view);
        View top = view.findViewById(R.id.line_view2);
        label.setText(GoodsitemAddActivity.primaryUnitOptions[position]);

        if (position == GoodsitemAddActivity.primaryUnitOptions.length - 1) {// 最后一项显示底部分割线
            under.setVisibility(View.VISIBLE);
        }
        // With four options, position 0 gets the top line and position 3 the bottom line; the rows
        // between show neither.
        if (position == 0)
            top.setVisibility(View.VISIBLE);

        return view;
    }


}
