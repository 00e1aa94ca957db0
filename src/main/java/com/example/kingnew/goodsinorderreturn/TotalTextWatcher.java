/*
 * Recomputes the add-return screen's line total, price × quantity, after either field changes, and
 * writes it formatted to countPriceView.
 */
package com.example.kingnew.goodsinorderreturn;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

class TotalTextWatcher implements TextWatcher {
	final GoodsInReturnAddActivity activity;

	TotalTextWatcher(GoodsInReturnAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Nothing is updated while either field is empty, so the last total stays shown.
		if (!activity.priceEdit.getText().toString().equals("") && !activity.quantityEdit.getText().toString().equals("")) {
			BigDecimal total;
			try {
				total = new BigDecimal(activity.priceEdit.getText().toString()).multiply(new BigDecimal(
						activity.quantityEdit.getText().toString()));
			} catch (NumberFormatException e) {
				return;
			}
			activity.countPriceView.setText(ImageUtils.formatPrice(total.toString()));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
