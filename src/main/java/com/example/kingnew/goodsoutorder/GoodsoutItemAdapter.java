/*
 * Shows the rows of GoodsoutaddlistActivity's mapList, each with name, out unit, price and a
 * delete button. It reads the activity's list on every call instead of holding a copy, so changes
 * show after notifyDataSetChanged. Rows are recycled with a GoodsItemViewHolder stored as the view
 * tag.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.kingnew.R;

import java.util.Map;

class GoodsoutItemAdapter extends BaseAdapter {
	Context context;
	final GoodsoutaddlistActivity activity;
	
	public GoodsoutItemAdapter(GoodsoutaddlistActivity activity,Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.mapList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.mapList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when an earlier row is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		GoodsItemViewHolder holder;
		// A null convertView means a fresh row, whose views are looked up once and cached in its
		// tag; a recycled row reuses its cached holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_goods_item_list, null);
			holder = new GoodsItemViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.goodsoutname);
			holder.unitView = (TextView) convertView
					.findViewById(R.id.goodsoutUnit);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.goodsoutPrice);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (GoodsItemViewHolder) convertView.getTag();
		}
		
		// Each map must hold CharSequence values under "name", "outUnit" and "price", or the cast
		// fails.
		holder.nameView.setText((CharSequence)((Map)activity.mapList.get(position)).get("name"));
		holder.unitView.setText((CharSequence)((Map)activity.mapList.get(position)).get("outUnit"));
		holder.priceView.setText((CharSequence)((Map)activity.mapList.get(position)).get("price"));
		// A new delete listener is set on every bind because a recycled row may now show a
		// different position.
		holder.deleteButton.setOnClickListener(new DeleteItemClickListener(this,position));
		return convertView;
	}
}
