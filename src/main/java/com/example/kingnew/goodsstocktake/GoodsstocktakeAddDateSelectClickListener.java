/*
 * Opens the date and time picker for a result under request code 2, matching the other date
 * listener so the activity handles both the same way.
 */
package com.example.kingnew.goodsstocktake;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.DataTimeSelect;

class GoodsstocktakeAddDateSelectClickListener implements View.OnClickListener {
	final GoodsstocktakeAddActivity activity;

	GoodsstocktakeAddDateSelectClickListener(GoodsstocktakeAddActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, DataTimeSelect.class);
		activity.startActivityForResult(intent, 2);
	}
}
