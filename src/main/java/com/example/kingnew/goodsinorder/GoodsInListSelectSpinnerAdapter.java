/*
 * Builds the status spinner's drop-down rows from the activity's statusOptions, so those options
 * must match the list given to the adapter.
 */
package com.example.kingnew.goodsinorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.kingnew.R;

import java.util.List;

class GoodsInListSelectSpinnerAdapter extends ArrayAdapter {
    final GoodsInListSelectActivity activity;

    GoodsInListSelectSpinnerAdapter(GoodsInListSelectActivity activity,
                                    Context context, int resource, List objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated each time and convertView is never reused.
        View itemView = View.inflate(getContext(),
                R.layout.spinner_item_layout_ios_details, null);
        TextView label = (TextView) itemView.findViewById(R.id.spinner_label);
        View lineView = itemView.findViewById(R.id.line_view);
        label.setText((CharSequence) activity.statusOptions.get(position));
        // Only the last option shows the line view; with three options, only position 2 shows it.
        if (position == activity.statusOptions.size() - 1) {
            lineView.setVisibility(View.VISIBLE);
        }
        return itemView;
    }
}
