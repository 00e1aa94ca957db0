/*
 * Click listener that dismisses the dialog held by MyNongZiPlaceActivity, so that field must be
 * non-null when clicked.
 */
package com.example.kingnew.user;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final MyNongZiPlaceActivity activity;
	
	DialogDismissClickListener(MyNongZiPlaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
