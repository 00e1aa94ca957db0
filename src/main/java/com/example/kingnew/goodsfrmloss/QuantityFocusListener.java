/*
 * Reformats the quantity field when it loses focus while not empty.
 */
package com.example.kingnew.goodsfrmloss;

import android.text.InputType;
import android.view.View;

import com.example.kingnew.util.ImageUtils;

class QuantityFocusListener implements View.OnFocusChangeListener {
	final GoodsfrmlossAddActivity activity;
	QuantityFocusListener(GoodsfrmlossAddActivity addactivity) {
		super();
		activity = addactivity;
	}
	public void onFocusChange(View view, boolean flag) {
		String quantity = activity.quantityEdit.getText().toString();
		if(!flag &&  !quantity.equals("")){
			 // Only an input type exactly equal to TYPE_CLASS_NUMBER, which is set for items
			 // without an accessory unit, counts as whole-number; the decimal flag combination and
			 // any other type go through formatPrice.
			 if(activity.quantityEdit.getInputType() == InputType.TYPE_CLASS_NUMBER)
			 {
				 activity.quantityEdit.setText(ImageUtils.formatInteger(quantity));
			 }
			 else {
				 activity.quantityEdit.setText(ImageUtils.formatPrice(quantity));
			}
			 
		}
		
	}

}
