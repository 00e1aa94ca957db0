/*
 * Keeps the line total in GoodsoutitemaddActivity equal to price times quantity as either field is
 * edited.
 */
package com.example.kingnew.goodsoutorder;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

class ItemAmountWatcher implements TextWatcher {
	final GoodsoutitemaddActivity activity;

	ItemAmountWatcher(GoodsoutitemaddActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		// BigDecimal parses both fields only when neither is empty or a lone "."; otherwise the
		// previous total stays. For example, 2.5 and 4 give 10.0 before formatting.
		if (!activity.priceEdit.getText().toString().equals("") && !activity.priceEdit.getText().toString().equals(".") && !activity.quantityEdit.getText().toString().equals("") && !activity.quantityEdit.getText().toString().equals(".")) {
			activity.countPriceText.setText(ImageUtils.formatPrice(new BigDecimal(activity.priceEdit.getText().toString()).multiply(new BigDecimal(activity.quantityEdit.getText().toString())).toString()));
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
