/*
 * Shows one saved return bill. The background step calls the activity's loadDetail, and the UI
 * step fills the header from the "goodsoutmes" JSON in the intent and the rows from the goods
 * array of detailJson. A SimpleAdapter binds each row map to the same row layout the editable
 * return list uses. Any errorMessage from the load is toasted and cleared instead.
 */
package com.example.kingnew.goodsinorderreturn;

import android.content.Context;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.ListViewUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsInOrderReturnMesTask extends DelayedProgressTask {
	final GoodsInOrderReturnMesActivity activity;

	GoodsInOrderReturnMesTask(GoodsInOrderReturnMesActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	protected String fetchDetailInBackground(Object... params) {
		activity.loadDetail();
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchDetailInBackground(params);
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

				// The header data comes from the intent extra set by the list screen, while the
				// rows below come from the loaded detail.
				JSONObject billmes = new JSONObject(activity.intent.getExtras().getString("goodsoutmes"));

				activity.goodsOutOrderNameView.setText(billmes.get("supplierName").toString());
				activity.totalAmountView.setText(ImageUtils.formatPrice(billmes.get("totalAmount").toString()));
				// A billType of "1" shows cash settlement; every other value shows conversion to
				// prepayment.
				if (billmes.get("billType").toString().equals("1"))
					activity.billTypeView.setText("现金结算");
				else
					activity.billTypeView.setText("转为预付");
				activity.descriptionView.setText(billmes.get("description").toString());
				// billDate is taken as epoch milliseconds and formatted with the activity's
				// dateFormat.
				long billDate = billmes.getLong("billDate");
				Date date = new Date(billDate);
				activity.billDateView.setText(activity.dateFormat.format(date));

				List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

				// The goods field is read with toString and reparsed, so it works whether the
				// field holds an array or its JSON text.
				JSONArray jsonArray = new JSONArray(activity.detailJson.get("goods").toString());

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					String priceString = ImageUtils.formatPrice(jsonObject.get("price").toString());
					// Packaged goods, those with a non-empty packingQuantity, show the quantity
					// with decimals and primaryUnit after both the price and the quantity. Other
					// goods show the quantity as an integer.
					if (!jsonObject.get("packingQuantity").toString().equals("")) {
						String outquantityString = ImageUtils.formatPrice(jsonObject.get("quantity").toString());
						map.put(
								"name",
								jsonObject.get("goodsName").toString() + "("
										+ jsonObject.get("packingQuantity").toString() + jsonObject.get("accessoryUnit").toString()
										+ "/" + jsonObject.get("primaryUnit").toString() + ")");
						map.put("outUnit",
								priceString + "元/" + jsonObject.get("primaryUnit").toString() + "×" + outquantityString
										+ jsonObject.get("primaryUnit").toString());
						// outorderquantity repeats outUnit because the row layout binds both the
						// goodsoutUnit and outorderquantity views.
						map.put("outorderquantity",
								priceString + "元/" + jsonObject.get("primaryUnit").toString() + "×" + outquantityString
										+ jsonObject.get("primaryUnit").toString());
					} else {
						String outquantityString = ImageUtils.formatInteger(jsonObject.get("quantity").toString());
						if (jsonObject.get("primaryUnit").toString().equals(""))
							map.put("name", jsonObject.get("goodsName").toString());
						else
							map.put("name", jsonObject.get("goodsName").toString() + "("
									+ jsonObject.get("primaryUnit").toString() + ")");
						map.put("outUnit", priceString + "元×" + outquantityString);
						map.put("outorderquantity", priceString + "元×" + outquantityString);
					}
					// The subtotal multiplies the raw price and quantity strings, not the
					// formatted ones: 3.5 × 2 shows 小计: followed by formatPrice("7.0").
					map.put("outorderprice",
							"小计: "
									+ ImageUtils.formatPrice(
											new BigDecimal(jsonObject.get("price").toString()).multiply(
													new BigDecimal(jsonObject.get("quantity").toString())).toString()) + "元");
					dataList.add(map);
				}
				// Keys and view ids pair up by index, so reordering one array needs the same
				// change in the other.
				activity.adapter = new SimpleAdapter(activity, dataList, R.layout.activity_goodsoutorderreturnstyle, new String[] {
						"name", "outUnit", "outorderquantity", "outorderprice" }, new int[] { R.id.goodsoutname,
						R.id.goodsoutUnit, R.id.outorderquantity, R.id.outorderprice });
				activity.goodsItemListView.setAdapter(activity.adapter);
				ListViewUtil.setListViewHeightBasedOnChildren(activity.goodsItemListView);

			} catch (JSONException e) {
				Toast.makeText(activity, "数据加载失败", Toast.LENGTH_LONG).show();
			}

		}
	}
}
