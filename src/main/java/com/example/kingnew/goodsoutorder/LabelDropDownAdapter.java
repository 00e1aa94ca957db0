/*
 * Builds dropdown rows for a spinner from a custom row layout. Each label is taken from the
 * activity's paymentTypes, not from the list given to the constructor.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.kingnew.R;

import java.util.List;

class LabelDropDownAdapter extends ArrayAdapter {
    final GoodsoutorderActivity activity;

    LabelDropDownAdapter(GoodsoutorderActivity activit, Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        activity = activit;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // A new row is inflated every time and convertView is ignored, so a divider made visible
        // on the last row cannot carry over to another row.
        View spinnerItemView = View.inflate(getContext(), R.layout.spinner_item_layout_ios_goodsoutorder, null);
        TextView itemTextView = (TextView) spinnerItemView.findViewById(R.id.spinner_label);
        View viewLine = spinnerItemView.findViewById(R.id.line_view);
        itemTextView.setText((CharSequence) activity.paymentTypes.get(position));
        // Only the last entry shows its divider line
        if(position == activity.paymentTypes.size()-1){
            viewLine.setVisibility(View.VISIBLE);
        }
        return spinnerItemView;
    }
}
