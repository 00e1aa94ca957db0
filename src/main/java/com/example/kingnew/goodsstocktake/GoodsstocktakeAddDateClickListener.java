/*
 * Opens the date and time picker for a result under request code 2, the same code the other date
 * picker listener uses, so both routes return alike.
 */
package com.example.kingnew.goodsstocktake;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.DataTimeSelect;

class GoodsstocktakeAddDateClickListener implements View.OnClickListener {
	final GoodsstocktakeAddActivity activity;

	GoodsstocktakeAddDateClickListener(GoodsstocktakeAddActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		Intent openCameraIntent = new Intent(activity, DataTimeSelect.class);
		// The variable name does not match its target; it opens the date picker.
		activity.startActivityForResult(openCameraIntent, 2);
	}
}
