/*
 * Leaves the add screen by starting the goods list and then finishing the add activity, so the add
 * screen is dropped from the back stack.
 */
package com.example.kingnew.goodsitem;

import android.content.Intent;
import android.view.View;

class BackToListClickListener implements View.OnClickListener {
	private GoodsitemAddActivity activity;

	BackToListClickListener(final GoodsitemAddActivity a) {
		activity = a;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, GoodsitemListActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
