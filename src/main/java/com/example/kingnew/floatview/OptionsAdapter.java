/*
 * Feeds the options list one row per icon in OptionsActivity.iconIds and ties each row to the
 * matching entry row in the activity's lines array. Each getView call wires the icon so it toggles
 * its row, and it collapses that row if it is open but not the selected one.
 */
package com.example.kingnew.floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.kingnew.R;

class OptionsAdapter extends BaseAdapter {

	Context context;
	final OptionsActivity activity;

	public OptionsAdapter(OptionsActivity optionsActivity, Context context) {
		super();
		this.activity = optionsActivity;
		this.context = context;
	}
	@Override
	public int getCount() {
		return activity.iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.iconIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_options_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon_id);
			holder.container = activity.lines[position];
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Assigned again on every call because a recycled view may have served another position.
		holder.container = activity.lines[position];
		holder.icon.setImageResource(activity.iconIds[position]);
		holder.icon.setOnClickListener(new OptionsItemClickListener(this, position, holder));
		// When a tap triggers notifyDataSetChanged, this hides each redrawn open row except the
		// selected one.
		if(activity.selectedIndex != position && holder.container.getVisibility() == View.VISIBLE){
			activity.slideOutRight(holder.container);
			holder.container.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
