/*
 * Fetches the goods of an order in the background through the activity's loadGoodsItems. It then
 * turns each goods JSON object into a display map in returnItems and attaches a fresh
 * GoodsInOrderReturnAdapter. The activity's errorMessage, set during the load, is checked first;
 * if present, it is toasted and cleared instead of building the list. When there are rows, the
 * running return total is reset to zero.
 */
package com.example.kingnew.goodsinorderreturn;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class GoodsInOrderReturnLoadTask extends DelayedProgressTask {
	final GoodsInOrderReturnActivity activity;

	GoodsInOrderReturnLoadTask(GoodsInOrderReturnActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	protected String fetchGoodsInBackground(Object... params) {
		activity.loadGoodsItems();
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Delegates to fetchGoodsInBackground, which always yields null; results travel through
		// the activity's fields instead.
		return fetchGoodsInBackground(params);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (activity.errorMessage != null) {
			Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
			activity.errorMessage = null;
		} else {
			try {
				// The list is replaced rather than appended to, so a reload drops earlier rows and
				// any 取消 marks on them.
				activity.returnItems = new ArrayList<Map<String, String>>();
				for (int i = 0; i < activity.goodsItems.length(); i++) {
					JSONObject jsonObject = activity.goodsItems.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();

					String outUnitString = ImageUtils.formatPrice(jsonObject.get("price").toString());
					// A non-empty packingQuantity marks goods sold by package. Their name gains a
					// packingQuantity+accessoryUnit/primaryUnit suffix and their quantity keeps
					// decimals; other goods have their quantity formatted as an integer.
					if (!jsonObject.get("packingQuantity").toString().equals("")) {
						String outquantityString = ImageUtils.formatPrice(jsonObject.get("quantity").toString());
						// The subtotal is the formatted unit price times the formatted quantity:
						// price 3.5 and quantity 2 give 7.0 before formatPrice.
						String outpriceString = ImageUtils.formatPrice(new BigDecimal(outUnitString).multiply(
								new BigDecimal(outquantityString)).toString());
						map.put(
								"name",
								jsonObject.get("goodsName").toString() + "("
										+ jsonObject.get("packingQuantity").toString() + jsonObject.get("accessoryUnit").toString()
										+ "/" + jsonObject.get("primaryUnit").toString() + ")");
						map.put("outUnit", outUnitString + "元/" + jsonObject.get("primaryUnit").toString());
						map.put("price", "小计" + outpriceString + " 元");
					} else {
						String outquantityString = ImageUtils.formatInteger(jsonObject.get("quantity").toString());
						String outpriceString = ImageUtils.formatPrice(new BigDecimal(outUnitString).multiply(
								new BigDecimal(outquantityString)).toString());
						if (jsonObject.get("primaryUnit").toString().equals(""))
							map.put("name", jsonObject.get("goodsName").toString());
						else
							map.put("name", jsonObject.get("goodsName").toString() + "("
									+ jsonObject.get("primaryUnit").toString() + ")");
						map.put("outUnit", outUnitString + "元");
						map.put("price", "小计" + outpriceString + " 元");
					}
					// The full goods JSON is kept so the 退 button can pass it to the add-return
					// screen.
					map.put("goodsmes", jsonObject.toString());
					activity.returnItems.add(map);
				}

				if (activity.returnItems.size() > 0) {
					activity.goodsItemLayout.setVisibility(View.VISIBLE);

					activity.adapter = new GoodsInOrderReturnAdapter(activity, activity);
					activity.goodsItemListView.setAdapter(activity.adapter);

					activity.adjustListViewHeight(activity.goodsItemListView);
				} else {
					activity.goodsItemLayout.setVisibility(View.GONE);
				}
				if (activity.returnItems.size() == 0) {
					Toast.makeText(activity, "没有商品", Toast.LENGTH_LONG).show();
				} else {
					// Rows start unmarked, so the total shown starts at zero.
					activity.totalAmount = new BigDecimal("0");
					activity.totalAmountView.setText(ImageUtils.formatPrice(activity.totalAmount.toString()));
				}

			} catch (JSONException e) {
				Toast.makeText(activity, "数据加载失败", Toast.LENGTH_LONG).show();
			}

		}
	}
}
