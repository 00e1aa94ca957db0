/*
 * Opens the add screen from the goods list, setting a comeFromList extra of true; the list
 * activity is not finished and stays underneath.
 */
package com.example.kingnew.goodsitem;

import android.content.Intent;
import android.view.View;

class AddGoodsitemClickListener implements View.OnClickListener {
	private GoodsitemListActivity activity;

	AddGoodsitemClickListener(final GoodsitemListActivity a) {
		activity = a;
	}

	public void onClick(View v) {
		Intent re = new Intent(activity, GoodsitemAddActivity.class);
		re.putExtra("comeFromList", true);
		activity.startActivity(re);
	}
}
