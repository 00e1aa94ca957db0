/*
 * Click listener that empties MyNongZiNameActivity's name field by clearing its Editable in place,
 * which notifies any text watchers on it.
 */
package com.example.kingnew.user;

import android.view.View;

class NameClearClickListener implements View.OnClickListener {
	final MyNongZiNameActivity activity;
	
	NameClearClickListener(MyNongZiNameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.nameEdit.getText().clear();
	}
}
