/*
 * Opens the goods item picker for a result so the user can choose which item to stocktake.
 */
package com.example.kingnew.goodsstocktake;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.goodsoutorder.GoodsitemSelectActivity;

class GoodsstocktakeAddSelectClickListener implements View.OnClickListener {

	final GoodsstocktakeAddActivity activity;

	GoodsstocktakeAddSelectClickListener(GoodsstocktakeAddActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,GoodsitemSelectActivity.class);
		// Passes returngood as true to the picker.
		intent.putExtra("returngood", true);
		// Request code 1 keeps this result apart from the date picker's code 2.
		activity.startActivityForResult(intent, 1);
	}
}
