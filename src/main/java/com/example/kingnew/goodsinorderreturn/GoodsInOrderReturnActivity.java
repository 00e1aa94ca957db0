/*
 * Runs the purchase-return entry flow. The user picks an order in GoodsInListActivity, and
 * GoodsInOrderReturnLoadTask fetches its lines in the background through loadGoodsItems. Results
 * under request code 3 merge one edited line back into returnItems, and submitReturn posts the
 * marked lines. Background methods never show anything: they leave text in errorMessage, and the
 * UI-thread callbacks show it and reset it to null. returnItems, goodsItems, totalAmount and
 * errorMessage are package-visible so the adapter and load task can share them.
 */
package com.example.kingnew.goodsinorderreturn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.goodsinorder.GoodsInListActivity;
import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for entering a return against an existing purchase order: pick the order, mark which of
 * its lines go back to the supplier, then submit.
 */
public class GoodsInOrderReturnActivity extends StatusBarActivity implements View.OnClickListener {
	private Spinner billTypeSpinner;
	private TextView billDateView;
	/**
	 * Set once in onCreate to the moment the screen opened; it is sent as billDate on submit.
	 */
	private long billTimeMillis;
	private LinearLayout goodsInOrderLayout;
	JSONArray goodsItems;
	ListView goodsItemListView;
	private TextView supplierNameView;
	TextView totalAmountView;
	/**
	 * Starts at zero and is sent unchanged as totalAmount; this class only reads it.
	 */
	BigDecimal totalAmount = new BigDecimal("0");
	private TextView descriptionView;
	private Button submitButton;
	/**
	 * Null means the last background step succeeded. It is written on background threads and shown
	 * and cleared on the UI thread.
	 */
	String errorMessage;
	private String orderId;
	private String supplierId;
	LinearLayout goodsItemLayout;
	/**
	 * One map per order line, indexed by list position; the position extra of a request code 3
	 * result indexes into it.
	 */
	List<Map<String, String>> returnItems = new ArrayList<Map<String, String>>();
	GoodsInOrderReturnAdapter adapter;
	private List billTypeList;
	private ArrayAdapter billTypeAdapter;

	private void initViews() {
		billTypeSpinner = (Spinner) findViewById(R.id.spinnerbillType);
		billDateView = (TextView) findViewById(R.id.billDate);
		goodsInOrderLayout = (LinearLayout) findViewById(R.id.goodsinorderll);
		goodsItemListView = (ListView) findViewById(R.id.goodsitemlistview);
		supplierNameView = (TextView) findViewById(R.id.goodsinordername);
		totalAmountView = (TextView) findViewById(R.id.totalAmount);
		descriptionView = (TextView) findViewById(R.id.description);
		submitButton = (Button) findViewById(R.id.goodsinorderreturnbtn);
		goodsItemLayout = (LinearLayout) findViewById(R.id.goodsitemll);
	}

	private void bindListeners() {
		goodsInOrderLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Runs on GoodsInOrderReturnLoadTask's background thread: fetches the picked order and keeps
	 * its lines in goodsItems. Failure is reported only through errorMessage.
	 */
	final void loadGoodsItems() {
		try {
			JSONObject jsonstring = new JSONObject();
			jsonstring.put("groupId", HomeMenuConfig.groupId);
			jsonstring.put("orderId", orderId);
			Object resultobject = HomeMenuConfig.apiClient.invoke("goodsinorder",
					"get-in-order-details-by-order-id", jsonstring);
			JSONObject orderDetail = new JSONObject(resultobject.toString());
			// Kept for submitReturn, which must send supplierId in the payload.
			supplierId = orderDetail.get("supplierId").toString();
			// goods is converted to a string and parsed again, so it is accepted whether the
			// server sends a nested array or a JSON string.
			goodsItems = new JSONArray(orderDetail.get("goods").toString());
		} catch (Exception e) {
			// Only an exception whose text names java.net.ConnectException counts as a network
			// fault. Any other failure, including a missing key, gives the generic message.
			if (e.toString().contains("java.net.ConnectException")) {
				errorMessage = "网络异常";
			} else {
				errorMessage = "获取列表失败";
			}
		}
	}

	/**
	 * Outcomes are left in errorMessage; this method shows nothing itself. The service is called
	 * only when an order is chosen, the description fits and at least one line is marked.
	 */
	final void submitReturn() {
		try {
			// An empty supplier name stands for no order picked, since only an order result fills
			// it.
			if (supplierNameView.getText().toString().equals("")) {
				errorMessage = "请选择进货单";
			} else if (descriptionView.length() > 50) {
				errorMessage = "备注信息不能超过50个字";
			} else {
				JSONArray returnArray = new JSONArray();
				// Only lines showing 取消 go back; their price and quantity are the ones entered on
				// GoodsInReturnAddActivity.
				for (int j = 0; j < returnItems.size(); j++) {
					// Rows never edited have no buttontext, and containsKey keeps them from being
					// read.
					if (returnItems.get(j).containsKey("buttontext") && returnItems.get(j).get("buttontext").equals("取消")) {
						JSONObject returnmes = new JSONObject(returnItems.get(j).get("goodsmes"));
						JSONObject returnmodel = new JSONObject();
						// Item fields come from the stored order line. A missing key throws
						// JSONException, which ends as 操作失败.
						returnmodel.put("bagSale", returnmes.get("bagSale").toString());
						returnmodel.put("itemId", returnmes.get("itemId").toString());
						returnmodel.put("inUnit", returnmes.get("inUnit").toString());
						returnmodel.put("price", returnItems.get(j).get("returnprice"));
						returnmodel.put("quantity", returnItems.get(j).get("returnquantity"));
						returnmodel.put("type", returnmes.get("type").toString());
						returnArray.put(returnmodel);
					}
				}
				if (returnArray.length() == 0) {
					errorMessage = "请选择要退货物";
				} else {
					JSONObject returnorder = new JSONObject();
					returnorder.put("orderId", orderId);
					returnorder.put("supplierId", supplierId);
					returnorder.put("supplierName", supplierNameView.getText().toString());
					returnorder.put("totalAmount", totalAmount);
					// Spinner positions start at 0 and billType at 1.
					returnorder.put("billType", billTypeSpinner.getSelectedItemPosition() + 1);
					// billTimeMillis is in milliseconds and the payload carries whole seconds.
					returnorder.put("billDate", billTimeMillis / 1000);
					returnorder.put("description", descriptionView.getText().toString());
					// goods is sent as a JSON string, not as a nested array.
					returnorder.put("goods", returnArray.toString());
					returnorder.put("serviceContext", "{}");
					// The service's return value is not inspected, so success means no exception
					// was thrown and errorMessage stays null.
					HomeMenuConfig.apiClient.invoke("goodsinorderreturn", "add-goods-in-order-return", returnorder);
				}
			}
		} catch (Exception e) {
			if (e.toString().contains("java.net.ConnectException")) {
				errorMessage = "网络异常";
			} else {
				errorMessage = "操作失败";
			}
		}
	}

	// 设置listview高度
	public void adjustListViewHeight(ListView list) {
		// Sets the list's height to the sum of its rows plus the dividers between them, so it
		// shows every row at once. With no adapter the height is left as it is.
		ListAdapter listAdapter = list.getAdapter();
		if (listAdapter != null) {
			int listHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, list);
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
				listItem.measure(0, 0);
				listHeight = listHeight + listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = list.getLayoutParams();
			// Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
			params.height = listHeight + (list.getDividerHeight() * (listAdapter.getCount() - 1));
			list.setLayoutParams(params);
		}
	}

	public void btnback(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.goodsinorderll:
			// Opens the purchase list as a picker; request code 1 brings the chosen order back.
			Intent intent = new Intent(this, GoodsInListActivity.class);
			intent.putExtra("title", "选择进货单");
			startActivityForResult(intent, 1);
			break;
		case R.id.goodsinorderreturnbtn:
			// Re-enabled when the submit finishes, so a second tap cannot start a second submit.
			submitButton.setEnabled(false);
			// submitReturn runs on the task's background thread, onPostExecute then runs on the UI
			// thread, and errorMessage carries the outcome between them.
			new DelayedProgressTask(this) {
				@Override
				protected Object doInBackground(Object... params) {
					submitReturn();
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
					submitButton.setEnabled(true);
					if (errorMessage != null) {
						Toast.makeText(GoodsInOrderReturnActivity.this, errorMessage, Toast.LENGTH_LONG).show();
						errorMessage = null;
					} else {
						// A null errorMessage counts as success, and the screen closes.
						Toast.makeText(GoodsInOrderReturnActivity.this, "添加成功", Toast.LENGTH_LONG).show();
						finish();
					}
				}
			}.execute();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode 1 returns a chosen purchase order and 3 returns one edited line; results
		// without data are ignored.
		if (data != null) {
			if (requestCode == 1) {
				// Picking an order replaces all lines, discarding any return choices made earlier.
				orderId = data.getStringExtra("goodsinmes");
				// The supplier name shows at once, while the lines arrive later from the load
				// task.
				supplierNameView.setText(data.getStringExtra("suppliername"));
				returnItems = new ArrayList<Map<String, String>>();
				new GoodsInOrderReturnLoadTask(this, this).execute();
			} else if (requestCode == 3) {
				try {
					// backnull true means the edit screen was left without confirming, so the row
					// keeps its previous values.
					if (!data.getBooleanExtra("backnull", false)) {
						String price, quantity, outUnitPrice, subtotal;
						JSONObject jsonmes = new JSONObject(data.getExtras().getString("goodsoutmes"));
						// An empty outUnit means an unpackaged item counted in whole numbers.
						if (jsonmes.get("outUnit").toString().equals("")) {
							price = ImageUtils.formatPrice(jsonmes.get("price").toString());
							quantity = ImageUtils.formatInteger(jsonmes.get("quantity").toString());
							outUnitPrice = price + "元×" + quantity;
						} else {
							price = ImageUtils.formatPrice(jsonmes.get("price").toString());
							quantity = ImageUtils.formatPrice(jsonmes.get("quantity").toString());
							// With outUnit 袋, the text reads price元/袋×quantity袋.
							outUnitPrice = price + "元/" + jsonmes.get("outUnit").toString() + "×" + quantity
									+ jsonmes.get("outUnit").toString();
						}
						// The subtotal multiplies the formatted strings, so it reflects whatever
						// rounding formatPrice applied.
						subtotal = ImageUtils.formatPrice(new BigDecimal(price).multiply(new BigDecimal(quantity)).toString()) + " 元";
						// The position extra must index an existing row of returnItems.
						Map<String, String> item = returnItems.get(data.getExtras().getInt("position"));
						item.put("returnprice", jsonmes.get("price").toString());
						item.put("returnquantity", jsonmes.get("quantity").toString());
						item.put("outorderquantity", outUnitPrice);
						item.put("outorderprice", "小计: " + subtotal);
						// The buttontext from the edit result decides whether submitReturn
						// includes this row.
						item.put("buttontext", jsonmes.get("buttontext").toString());
					}
					// Either way the rows are redrawn, which also recomputes the total.
					adapter = new GoodsInOrderReturnAdapter(this, this);
					goodsItemListView.setAdapter(adapter);
					adjustListViewHeight(goodsItemListView);
				} catch (JSONException e) {
					Toast.makeText(this, "获取列表失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsinorderreturn);
		initViews();
		bindListeners();
		billTypeList = new ArrayList();
		// The only bill type; submitReturn sends its position plus one.
		billTypeList.add("现金结算");
		billTypeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, billTypeList);
		billTypeAdapter.setDropDownViewResource(R.layout.drop_down_item);
		billTypeSpinner.setAdapter(billTypeAdapter);

		// The time is shown in the device's default time zone; billTimeMillis holds the same
		// instant.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		billDateView.setText(formatter.format(calendar.getTime()));
		billTimeMillis = calendar.getTimeInMillis();
	}

}
