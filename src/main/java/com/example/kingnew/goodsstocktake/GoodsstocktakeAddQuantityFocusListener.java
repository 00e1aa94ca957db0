/*
 * Reformats the quantity field on losing focus, as a whole number or as a price depending on its
 * input type.
 */
package com.example.kingnew.goodsstocktake;

import android.text.InputType;
import android.view.View;

import com.example.kingnew.util.ImageUtils;

class GoodsstocktakeAddQuantityFocusListener implements View.OnFocusChangeListener {
	final GoodsstocktakeAddActivity activity;

	GoodsstocktakeAddQuantityFocusListener(GoodsstocktakeAddActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onFocusChange(android.view.View view, boolean gotFocus) {
		String text = activity.quantityView.getText().toString();
		if (!gotFocus && !text.equals("")) {
			// The check is an exact match: any extra input flag, such as signed or decimal, makes
			// the value go through the price format instead of the integer one.
			if(activity.quantityView.getInputType()==InputType.TYPE_CLASS_NUMBER){
				activity.quantityView.setText(ImageUtils.formatInteger(text));
			}else{
				activity.quantityView.setText(ImageUtils.formatPrice(text));
			}
		}
	}
}
