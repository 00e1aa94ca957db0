package com.example.kingnew.guide;

import android.view.View;

/**
 * Clicking this will
 * 1. mark the first-run as done in the prefs
 * 2. Open the login activity
 * 3. finish() this activity
 */
class WeiboStartClickListener implements View.OnClickListener {
	final ViewPagerAdapter adapter;

	WeiboStartClickListener(ViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		// Prefs are written before openLogin finishes the activity.
		adapter.markFirstRunDone();
		adapter.openLogin();
	}
}
