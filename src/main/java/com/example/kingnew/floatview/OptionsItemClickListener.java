/*
 * Handles a tap on a group icon: it records the position as the selection, redraws the list so
 * other open rows collapse, then slides this row in or out.
 */
package com.example.kingnew.floatview;

import android.view.View;

class OptionsItemClickListener implements View.OnClickListener {
	final OptionsAdapter adapter;
	final ViewHolder holder;
	final int position;

	OptionsItemClickListener(OptionsAdapter optionsadapter,
			int i, ViewHolder viewholder) {
		super();
		this.adapter = optionsadapter;
		this.position = i;
		this.holder = viewholder;
	}

	public void onClick(View view) {
		adapter.activity.selectedIndex = position;
		// Stored so that hideOptions can hide this row when the screen closes.
		adapter.activity.subMenu = holder.container;
		adapter.notifyDataSetChanged();
		if (holder.container.getVisibility() == View.VISIBLE) {
			adapter.activity.slideOutRight(holder.container);
			holder.container.setVisibility(View.INVISIBLE);
		} else {
			holder.container.setVisibility(View.VISIBLE);
			adapter.activity.slideInRight(holder.container);
		}
	}
	
}
