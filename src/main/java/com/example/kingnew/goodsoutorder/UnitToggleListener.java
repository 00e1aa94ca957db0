/*
 * Converts the typed price between the primary unit and the accessory unit when the unit switch
 * changes, and relabels the unit texts to match.
 */
package com.example.kingnew.goodsoutorder;

import android.widget.CompoundButton;

import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

class UnitToggleListener implements CompoundButton.OnCheckedChangeListener {
	final GoodsoutitemaddActivity activity;

	UnitToggleListener(GoodsoutitemaddActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// An empty price is left unchanged.
		if (!activity.priceEdit.getText().toString().equals("")) {
			// Unchecked means the primary unit: the per-accessory price is multiplied by
			// packingQuantity, so 0.50 with 24 gives 12.00.
			if (!isChecked) {
				activity.priceEdit.setText(ImageUtils
						.formatPrice(new BigDecimal(activity.priceEdit.getText().toString())
								.multiply(
										new BigDecimal(activity.packingQuantity)
								).toString()));
				activity.outUnitText.setText(activity.primaryUnit);
				activity.outUnitYuanText.setText("元/" + activity.primaryUnit);
			} else {
				// Checked divides by packingQuantity to two decimal places with rounding mode 6,
				// half-even: 12.00 with 24 gives 0.50, and 10 with 3 gives 3.33.
				activity.priceEdit.setText(ImageUtils
						.formatPrice(new BigDecimal(activity.priceEdit.getText().toString()).
								divide(
										new BigDecimal(activity.packingQuantity),
										2, 6).toString()));
				activity.outUnitText.setText(activity.accessoryUnit);
				activity.outUnitYuanText.setText("元/"
						+ activity.accessoryUnit);
			}
		}
	}
}
