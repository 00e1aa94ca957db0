/*
 * When the field gains focus, fires a click on districtEdit so that its click listener runs;
 * losing focus does nothing.
 */
package com.example.kingnew.user;

import android.view.View;

class PlaceCityFocusListener implements View.OnFocusChangeListener {
	final MyNongZiPlaceActivity activity;
	
	PlaceCityFocusListener(MyNongZiPlaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.districtEdit.performClick();
		}
	}
}
