/*
 * Backs the supplier ListView with a list of maps, one row per map, using the storeUserName,
 * account and status keys. Rows are recycled through a view holder kept in the view's tag. Each
 * bind gives the row layout a new click listener for its position and colours the text by status.
 */
package com.example.kingnew.supplier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.R;

import java.util.List;
import java.util.Map;

class SupplierListAdapter extends BaseAdapter {
    /**
     * Text colour for suppliers whose status is not "1", resolved once in the constructor.
     */
    int grayColor;
    Context context;
    /**
     * Must be set with setItems before the list view asks for a count, because getCount reads it.
     */
    List items;
    int normalColor;

    final SupplierListActivity activity;

    public SupplierListAdapter(SupplierListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.normalColor = this.context.getResources().getColor(R.color.list_text_normal_color);
        this.grayColor = this.context.getResources().getColor(R.color.list_text_gray_color);
    }

    public void setItems(List items) {
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is filtered.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SupplierViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent drops the layout params declared on the row's root
            // element.
            convertView = LayoutInflater.from(this.activity).inflate(
                    R.layout.activity_customerliststyle, null);
            holder = new SupplierViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.username);
            holder.storeUserText = (TextView) convertView.findViewById(R.id.account);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.customerstylellid);
            convertView.setTag(holder);
        } else {
            holder = (SupplierViewHolder) convertView.getTag();
        }
        // A new listener on each bind keeps the captured position current when a row is recycled
        // for another item.
        holder.itemLayout.setOnClickListener(new SupplierRowClickListener(this, position));
        holder.nameText.setText(((Map) this.items.get(position)).get("storeUserName").toString());
        holder.storeUserText.setText(((Map) this.items.get(position)).get("account").toString());
        // Both branches set colours, so a recycled row never keeps the previous item's colour; for
        // example, a "0" row reused for a "1" row turns back to the normal colour.
        if (((Map) this.items.get(position)).get("status").toString().equals("1")) {
            holder.nameText.setTextColor(this.normalColor);
            holder.storeUserText.setTextColor(this.normalColor);
        } else {
            holder.nameText.setTextColor(this.grayColor);
            holder.storeUserText.setTextColor(this.grayColor);
        }
        return convertView;
    }
}
