/*
 * Handles the skip button on every page except the last: clears the first-run flag, then opens
 * login.
 */
package com.example.kingnew.guide;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
	final ViewPagerAdapter adapter;
	
	SkipClickListener(ViewPagerAdapter viewPagerAdapter) {
		this.adapter = viewPagerAdapter;
	}

	public void onClick(View v) {
		adapter.markFirstRunDone();
		adapter.openLogin();
	}

}
