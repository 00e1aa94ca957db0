/*
 * Forwards a click on the view it is attached to into GuideActivity.enterApp.
 */
package com.example.kingnew.guide;

import android.view.View;

class EnterClickListener implements View.OnClickListener {

	final GuideActivity activity;
	
	EnterClickListener(GuideActivity targetActivity) {
		this.activity = targetActivity;
	}

	public void onClick(View v) {
		this.activity.enterApp();
	}
}
