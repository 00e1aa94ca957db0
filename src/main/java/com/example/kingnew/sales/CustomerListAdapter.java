/*
 * Binds the customer picker's rows to SelectCustomerListActivity.customerList, one row per map,
 * showing customerName and account. It reads the activity's field on every call, so replacing that
 * list and resetting the adapter, as the search watcher does, changes what is shown. Rows are
 * reused through a CustomerViewHolder stored as the view tag.
 */
package com.example.kingnew.sales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kingnew.R;

import java.util.Map;

public class CustomerListAdapter extends BaseAdapter {

	final SelectCustomerListActivity activity;
	private LayoutInflater inflater;
	int normalTextColor;
	int grayTextColor;

	public CustomerListAdapter(SelectCustomerListActivity activity, Context c) {
		this.activity = activity;
		inflater = LayoutInflater.from(c);
		normalTextColor = c.getResources().getColor(R.color.list_text_normal_color);
		grayTextColor = c.getResources().getColor(R.color.list_text_gray_color);
	}

	@Override
	public int getCount() {
		// Counted from whatever list the field holds at this moment, filtered or full.
		return activity.customerList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CustomerViewHolder holder;
		// A row is inflated only when no recycled view is given; recycled rows carry their holder
		// in the tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new CustomerViewHolder(activity);
			convertView = inflater.inflate(
					R.layout.activity_customerliststyle, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.username);
			holder.accountText = (TextView) convertView
					.findViewById(R.id.account);
			convertView.setTag(holder);

		} else {
			holder = (CustomerViewHolder) convertView.getTag();
		}
		
		// 根据状态设置字体颜色
		if (activity.customerList.get(position).get("status").toString().equals("1"))
		{
			holder.nameText.setTextColor(normalTextColor);
			holder.accountText.setTextColor(normalTextColor);
		}
		else
		{
			// Every status other than "1" is drawn gray, not only "0".
			holder.nameText.setTextColor(grayTextColor);
			holder.accountText.setTextColor(grayTextColor);
		}

		holder.nameText.setText((String) activity.customerList.get(position).get(
				"customerName"));
		holder.accountText.setText((String) activity.customerList.get(position).get(
				"account"));
		return convertView;
	}
}
