/*
 * Opens the goods picker with "returngood" set to true under request code 1, which
 * GoodsfrmlossAddActivity.onActivityResult handles by filling in the chosen item.
 */
package com.example.kingnew.goodsfrmloss;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.goodsoutorder.GoodsitemSelectActivity;

class ItemSelectClickListener implements View.OnClickListener {
	final GoodsfrmlossAddActivity activity;
	ItemSelectClickListener(GoodsfrmlossAddActivity addactivity) {
		super();
		activity = addactivity;
	}
	public void onClick(View v) {
		Intent myintent = new Intent(activity, GoodsitemSelectActivity.class);
		myintent.putExtra("returngood", true);
		activity.startActivityForResult(myintent, 1);
		
	}

}
