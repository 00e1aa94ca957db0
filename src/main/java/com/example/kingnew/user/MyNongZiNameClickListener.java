/*
 * Opens MyNongZiNameActivity with the store name currently shown, under the extra name. It uses
 * request code 1, distinct from code 2 used by MyNongZiPlaceClickListener.
 */
package com.example.kingnew.user;

import android.content.Intent;
import android.view.View;

class MyNongZiNameClickListener implements View.OnClickListener {
	final MyNongZiActivity activity;
	
	MyNongZiNameClickListener(MyNongZiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MyNongZiNameActivity.class);
		intent.putExtra("name", activity.shopNameText.getText().toString());
		activity.startActivityForResult(intent, 1);
	}
}
