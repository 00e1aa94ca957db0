/*
 * Opens the date picker as soon as the date field gains focus.
 */
package com.example.kingnew.goodsstocktake;

import android.view.View;

class GoodsstocktakeAddClickFocusListener implements View.OnFocusChangeListener {
	final GoodsstocktakeAddActivity activity;

	GoodsstocktakeAddClickFocusListener(GoodsstocktakeAddActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onFocusChange(android.view.View v, boolean hasFocus) {
		if (hasFocus) {
			// Losing focus does nothing; only gaining it acts as a click on the date view.
			activity.dateView.performClick();
		}
	}
}
