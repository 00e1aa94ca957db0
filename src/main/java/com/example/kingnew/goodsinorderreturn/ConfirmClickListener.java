/*
 * Validates the price and quantity typed on the add-return screen and, if they pass, packs the
 * item into a JSON string returned to the caller as the "goodsoutmes" extra together with the list
 * position. The input checks stop at the first failure and show a toast. A confirmed return sets
 * the activity's sendResultOnFinish flag to false before finishing.
 */
package com.example.kingnew.goodsinorderreturn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmClickListener implements View.OnClickListener {
	final GoodsInReturnAddActivity activity;

	ConfirmClickListener(GoodsInReturnAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Checks run in order: empty price, empty quantity, non-numeric price, non-numeric quantity,
		// zero quantity. The first failure shows its toast and stops.
		if (activity.priceEdit.getText().toString().equals("")) {
			Toast.makeText(activity, "请输入单价", Toast.LENGTH_LONG).show();

		} else if (activity.quantityEdit.getText().toString().equals("")) {
			Toast.makeText(activity, "请输入数量", Toast.LENGTH_LONG).show();

		} else if (!isNumber(activity.priceEdit.getText().toString())) {
			Toast.makeText(activity, "请输入单价", Toast.LENGTH_LONG).show();

		} else if (!isNumber(activity.quantityEdit.getText().toString())) {
			Toast.makeText(activity, "请输入数量", Toast.LENGTH_LONG).show();

		} else if (Double.parseDouble(activity.quantityEdit.getText().toString()) == 0) {
			Toast.makeText(activity, "退货数量不能为0", Toast.LENGTH_LONG).show();
		} else {
			// A zero unit price only warns; the item is still returned
			if (Double.parseDouble(activity.priceEdit.getText().toString()) == 0) {
				Toast.makeText(activity, "所选商品单价为0", Toast.LENGTH_LONG).show();
			}
			JSONObject json;
			try {
				json = new JSONObject();
				json.put("itemId", activity.itemId);
				json.put("outUnit", activity.unitView.getText().toString());
				// Price and quantity are stored as the raw typed strings rather than parsed
				// numbers, so the caller receives exactly what was entered: "2.50" stays "2.50".
				json.put("price", activity.priceEdit.getText().toString());
				json.put("quantity", activity.quantityEdit.getText().toString());
				json.put("type", 1);
				json.put("goodsname", activity.goodsName);
				json.put("buttontext", activity.buttonText);
				json.put("packingQuantity", activity.packingQuantity);
				Intent intent = new Intent();
				intent.putExtra("goodsoutmes", json.toString());
				intent.putExtra("position", activity.position);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.sendResultOnFinish = false;
				activity.finish();

			} catch (JSONException e) {
				// If the JSONException text contains a ConnectException, the network toast is
				// shown; any other JSON failure reports that adding the item failed.
				if (e.toString().contains("java.net.ConnectException")) {
					Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity, "添加商品失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Accepts anything Double.parseDouble accepts, so "1e2" and "NaN" count as numbers; only a
	 * NumberFormatException makes the text not a number.
	 */
	private static boolean isNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
