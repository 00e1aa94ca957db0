/*
 * Adapter for the address-book list, where each item is a Map with username and telphone entries.
 * A row with an empty telphone gets no checkbox, a gray background and a 24 dp name height. Every
 * other row is white and 48 dp tall, and shows its checkbox in group mode. Checked state lives in
 * checkedStates, keyed by position rather than stored in the views, so recycled rows are redrawn
 * from it.
 */
package com.example.kingnew.customer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsAdapter extends BaseAdapter {
    Context context;
    List items;
    LayoutInflater inflater;
    /**
     * Holds the holder of the row bound most recently; ContactCheckClickListener reads it.
     */
    ContactViewHolder holder;
    final CustomerTongXunListActivity activity;
    /**
     * The constructor clamps this to the item count: 4 items make it 4, while 30 items leave it at
     * 10.
     */
    int maxCount = 10;
    public HashMap checkedStates;
    boolean showCheckBox;

    public ContactsAdapter(CustomerTongXunListActivity activity, Context context, List items, boolean isGroup) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.showCheckBox = isGroup;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (maxCount > this.items.size()) {
            maxCount = this.items.size();
        }
        // Every position from 0 to size minus 1 starts unchecked; getView and the click listeners
        // cast these entries without a null check.
        checkedStates = new HashMap();
        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the contact map; callers read the maps from the list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A null view means no recycled row is available, so a fresh one is inflated and tagged
        // with its holder.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_tongxunlustylelistgroup, null);
            holder = new ContactViewHolder(ContactsAdapter.this);
            holder.nameView = (TextView) view.findViewById(R.id.username);
            holder.phoneView = (TextView) view.findViewById(R.id.telphone);
            holder.checkBox = (CheckBox) view.findViewById(R.id.groupselect);
            holder.layout = (LinearLayout) view.findViewById(R.id.customerstylellid);
            view.setTag(holder);
        } else {
            holder = (ContactViewHolder) view.getTag();
        }

        holder.nameView.setText(((Map) items.get(i)).get("username").toString());
        holder.phoneView.setText(((Map) items.get(i)).get("telphone").toString());
        if (((Map) items.get(i)).get("telphone").toString().equals("")) {
            holder.checkBox.setVisibility(View.GONE);
            holder.layout.setBackgroundColor(0xFFF6F6F6);
            holder.nameView.setHeight(DensityUtil.dpToPx((Activity) context, 24.0F));
        } else {
            // Visibility is only ever set to VISIBLE here; when showCheckBox is false, the
            // checkbox keeps whatever the layout or an earlier binding left.
            if (showCheckBox) {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            holder.layout.setBackgroundColor(0xFFFEFEFE);
            holder.nameView.setHeight(DensityUtil.dpToPx((Activity) context, 48.0F));
        }

        // Both the checked state and the background come from checkedStates, so a recycled row
        // shows this position's state rather than the previous one's.
        holder.checkBox.setChecked((Boolean) checkedStates.get(i));
        if ((Boolean) checkedStates.get(i)) {
            holder.checkBox.setBackgroundResource(R.drawable.fuxuankuang_yixuan);
        } else {
            holder.checkBox.setBackgroundResource(R.drawable.fuxuankuang_weixuan);
        }


        // A new listener is made on each bind, tying the checkbox to this row's position.
        holder.checkBox.setOnClickListener(new ContactCheckClickListener(ContactsAdapter.this, i));

        return view;
    }
}
