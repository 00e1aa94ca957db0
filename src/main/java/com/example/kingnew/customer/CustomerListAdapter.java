/*
 * Binds customer maps from a shared list into customer list rows, reusing recycled row views
 * through a CustomerViewHolder kept as the view tag. Rows with status "1" use the normal text
 * color and all others use gray. Outside select mode, a repay button appears only for customers
 * whose balance is above zero. Each bind attaches fresh click listeners that carry the row
 * position and read the row back through this adapter's items.
 */
package com.example.kingnew.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class CustomerListAdapter extends BaseAdapter
{

	
    final CustomerListActivity activity;
    /**
     * This list is replaced by setItems, and callers must then call notifyDataSetChanged for the
     * list to redraw, as SearchTextWatcher does.
     */
    List items;
    private LayoutInflater inflater;
    int normalTextColor;
    int grayTextColor;

    public CustomerListAdapter(CustomerListActivity customerlistactivity, Context context, List list)
    {
        super();
        activity = customerlistactivity;
        inflater = LayoutInflater.from(context);
        items = list;
        // Both colors are resolved once here, so getView does not look them up for each row.
        normalTextColor = context.getResources().getColor(R.color.list_text_normal_color);
        grayTextColor = context.getResources().getColor(R.color.list_text_gray_color);
    }

    public void setItems(List list)
    {
        items = list;
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int i)
    {
        return items.get(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        CustomerViewHolder viewHolder;
        if(view == null)
        {
            
            viewHolder = new CustomerViewHolder(activity);
            view = inflater.inflate(R.layout.activity_customerliststyleadd, null);
            viewHolder.nameView = (TextView)view.findViewById(R.id.username);
            viewHolder.phoneView = (TextView)view.findViewById(R.id.photonumber);
            viewHolder.accountView = (TextView)view.findViewById(R.id.account);
            viewHolder.returnButton = (Button)view.findViewById(R.id.returnaccount);
            viewHolder.itemLayout = (LinearLayout)view.findViewById(R.id.customerstylellid);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (CustomerViewHolder)view.getTag();
        }
        // The listener is replaced on every bind because a recycled row may now show a different
        // position.
        viewHolder.itemLayout.setOnClickListener(new ItemSelectClickListener(this, i));
        if(((Map)items.get(i)).get("status").toString().equals("1"))
        {
            viewHolder.nameView.setTextColor(normalTextColor);
            viewHolder.phoneView.setTextColor(normalTextColor);
            viewHolder.accountView.setTextColor(normalTextColor);
        } else
        {
            viewHolder.nameView.setTextColor(grayTextColor);
            viewHolder.phoneView.setTextColor(grayTextColor);
            viewHolder.accountView.setTextColor(grayTextColor);
        }
        viewHolder.nameView.setText((String)((Map)items.get(i)).get("customerName"));
        viewHolder.phoneView.setText((String)((Map)items.get(i)).get("telphone"));
        viewHolder.accountView.setText((String)((Map)items.get(i)).get("account"));
        // In select mode the button's visibility is left as the layout or a previous bind set it.
        if(!activity.selectMode)
        {
            // BigDecimal compareTo ignores scale, so "12.50" shows the button while "0.00" or a
            // negative balance hides it; a non-numeric value throws NumberFormatException.
            if((new BigDecimal(((Map)items.get(i)).get("accountval").toString())).compareTo(new BigDecimal(0)) > 0)
            {
                viewHolder.returnButton.setVisibility(View.VISIBLE);
                viewHolder.returnButton.setOnClickListener(new ReturnAccountClickListener(this, i));
                viewHolder.returnButton.setText("\u8FD8\u6B3E");
            } else
            {
                viewHolder.returnButton.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
