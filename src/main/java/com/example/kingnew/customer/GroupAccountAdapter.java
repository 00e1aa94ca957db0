/*
 * Supplies rows for the customer's account list in CustomerGetGroupaccountListActivity. Each item
 * is a Map read by the keys accounttype, accountAmount, accountDate and show_pic. Rows reuse their
 * views through a GroupAccountViewHolder kept as the view tag. Rows whose show_pic is the
 * yichexiao drawable are drawn in gray, and all other rows use the normal list color.
 */
package com.example.kingnew.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kingnew.R;

import java.util.List;
import java.util.Map;

class GroupAccountAdapter extends BaseAdapter {
    final CustomerGetGroupaccountListActivity activity;
    Context context;
    /**
     * Starts as null, so setItems must be called before the list view asks for getCount.
     */
    private List items;
    int grayColor;
    int normalColor;
    public GroupAccountAdapter(CustomerGetGroupaccountListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        // Both colors are resolved once here rather than for every row.
        grayColor=this.context.getResources().getColor(R.color.list_text_gray_color);
        normalColor = this.context.getResources().getColor(R.color.list_text_normal_color);
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the row data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupAccountViewHolder gaholder;
        if (convertView == null) {
            // Inflating with a null parent means the layout params of the XML root are not applied
            // to the row.
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_customergroupaccountliststyle, null);
            gaholder = new GroupAccountViewHolder();
            gaholder.typeView = ((TextView) convertView.findViewById(R.id.accounttype));
            gaholder.amountView = ((TextView) convertView.findViewById(R.id.accountAmount));
            gaholder.dateView = ((TextView) convertView.findViewById(R.id.accountDate));
            gaholder.picView =  ((ImageView) convertView.findViewById(R.id.show_pic));
            convertView.setTag(gaholder);
        } else {
            gaholder = (GroupAccountViewHolder) convertView.getTag();
        }
        gaholder.typeView.setText(((Map) items.get(position)).get("accounttype").toString());
        gaholder.amountView.setText(((Map) items.get(position)).get("accountAmount").toString());
        gaholder.dateView.setText(((Map) items.get(position)).get("accountDate").toString());
        // show_pic must hold an Integer drawable resource id; the same value picks the text color
        // below.
        gaholder.picView.setImageResource((Integer) ((Map) items.get(position)).get("show_pic"));
        //已撤销时文字显示为灰色
        if (((Integer) ((Map) items.get(position)).get("show_pic")) == R.drawable.yichexiao){
            gaholder.typeView.setTextColor(grayColor);
            gaholder.amountView.setTextColor(grayColor);
            gaholder.dateView.setTextColor(grayColor);
        } else{
            gaholder.typeView.setTextColor(normalColor);
            gaholder.amountView.setTextColor(normalColor);
            gaholder.dateView.setTextColor(normalColor);
        }
        return convertView;
    }


}
