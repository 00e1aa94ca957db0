/*
 * Caches a list row's icon and the entry row that its position controls.
 */
package com.example.kingnew.floatview;

import android.widget.ImageView;
import android.widget.LinearLayout;

class ViewHolder {
	LinearLayout container;
	ImageView icon;
	
	public ViewHolder() {
		super();
	}
}
