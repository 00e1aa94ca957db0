/*
 * Reformats the price field once it loses focus and holds some text.
 */
package com.example.kingnew.goodsstocktake;

import android.view.View;

import com.example.kingnew.util.ImageUtils;

class GoodsstocktakeAddFormatFocusListener implements View.OnFocusChangeListener {
	final GoodsstocktakeAddActivity activity;

	GoodsstocktakeAddFormatFocusListener(GoodsstocktakeAddActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onFocusChange(android.view.View view, boolean gotFocus) {
		// Reads the price field whatever view fired, so it fits only that field.
		String text = activity.priceView.getText().toString();
		// Empty text is left as is, so formatPrice never sees an empty string.
		if (!gotFocus && !text.equals("")) {
			activity.priceView.setText(ImageUtils.formatPrice(text));
		}
	}
}
