/*
 * Makes the exit button close the options screen through the same animated path as the back key.
 */
package com.example.kingnew.floatview;

import android.view.View;

class OptionsExitClickListener implements View.OnClickListener {
	final OptionsActivity activity;

	OptionsExitClickListener(OptionsActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.hideOptions();
	}
	
}
