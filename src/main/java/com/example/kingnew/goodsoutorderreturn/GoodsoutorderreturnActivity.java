/*
 * Lets the user pick an earlier sales order, mark which of its goods to return and at what price
 * and quantity, and send the return to the server. onCreate inflates the layout, finds the views
 * and binds the listeners, then fixes the bill type and date. Picking an order (result code 1)
 * fills returnItems with one display map per goods line. Editing a line (result code 3) writes the
 * return price, quantity and button text into that line's map. submitReturn turns the marked maps
 * into the request, so it depends on both results having run first.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.HomeMenuConfig;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsoutorderreturnActivity extends StatusBarActivity {
	private Spinner billTypeSpinner;
	private TextView billDateView;
	private long billTimeMillis;
	private LinearLayout goodsOutOrderLayout;
	private JSONArray goodsArray;
	ListView goodsItemListView;
	private TextView customerNameView;
	TextView totalAmountView;
	/**
	 * Refund base; it is reset to zero each time a new order is picked and sent as totalAmount on
	 * submit.
	 */
	BigDecimal totalAmount = new BigDecimal("0");

	TextView goodsOutAccountView;
	private LinearLayout goodsOutAccountLayout;
	EditText offsetArrearsEdit;
	private LinearLayout offsetArrearsLayout;
	TextView totalAmountReturnView;
	private LinearLayout totalAmountReturnLayout;

	private TextView descriptionView;
	Button submitButton;
	String message;
	private String goodsJson;
	private String orderId;
	private String customerId;
	private LinearLayout goodsItemLayout;
	/**
	 * One map per goods line of the picked order, in order-list order, so the position extra of a
	 * code 3 result indexes straight into it.
	 */
	List<Map<String, String>> returnItems=new ArrayList();
	ReturnItemAdapter returnAdapter;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"  yyyy-MM-dd");
	
	/**
	 * Listeners are built when the field is initialised but only attached in bindListeners, after
	 * initViews has found the views.
	 */
	private View.OnClickListener goodsOrderClickListener=new GoodsoutSelectClickListener(this);
	private View.OnClickListener submitClickListener=new SubmitClickListener(this);
	private AdapterView.OnItemSelectedListener billTypeSelectedListener=new ItemSelectedListener(this);
	private TextWatcher offsetTextWatcher=new AmountTextWatcher(this);

	private List billTypeList;
	private ArrayAdapter billTypeAdapter;
	private void initViews() {

		billTypeSpinner = (Spinner) findViewById(R.id.spinnerbillType);
		billDateView = (TextView) findViewById(R.id.billDate);
		goodsOutOrderLayout = (LinearLayout) findViewById(R.id.goodsoutorderll);
		goodsItemListView = (ListView) findViewById(R.id.goodsitemlistview);
		customerNameView = (TextView) findViewById(R.id.goodsoutordername);
		totalAmountView = (TextView) findViewById(R.id.totalAmount);
		descriptionView = (TextView) findViewById(R.id.description);
		submitButton = (Button) findViewById(R.id.goodsoutorderreturnbtn);
		goodsOutAccountView = (TextView) findViewById(R.id.goodsOutAccount);
		offsetArrearsEdit = (EditText) findViewById(R.id.offsetArrears);
		goodsOutAccountLayout = (LinearLayout) findViewById(R.id.goodsOutAccountll);
		offsetArrearsLayout = (LinearLayout) findViewById(R.id.offsetArrearsll);
		totalAmountReturnLayout = (LinearLayout) findViewById(R.id.totalAmountreturnll);
		totalAmountReturnView = (TextView) findViewById(R.id.totalAmountreturn);
		goodsItemLayout=(LinearLayout)findViewById(R.id.goodsitemll);
	}

	private void bindListeners() {
		goodsOutOrderLayout.setOnClickListener(goodsOrderClickListener);
		billTypeSpinner.setOnItemSelectedListener(billTypeSelectedListener);
		submitButton.setOnClickListener(submitClickListener);
		offsetArrearsEdit.addTextChangedListener(offsetTextWatcher);
	}
	
	/**
	 * Sets message instead of throwing. The checks run in order: an order must be picked, the
	 * description must be at most 50 characters, and at least one line must be marked for return.
	 */
	final void submitReturn(){
		try {
			if (customerNameView.getText().toString().equals("")) {
				message = "请选择销售单";
			} else if(descriptionView.length()>50){
				message = "备注信息不能超过50个字";
			}else{
				// Only lines whose buttontext equals the compared label are sent; that key exists
				// only after a code 3 result has written it.
				JSONArray returnArray=new JSONArray();
				boolean returnflag=false;
				for (int j=0;j<returnItems.size();j++) {
					if(((Map)returnItems.get(j)).containsKey("buttontext")){
					if(	((String)((Map)returnItems.get(j)).get("buttontext")).equals("取消")){
						JSONObject returnmodel=new JSONObject();
						// bagSale, itemId, outUnit and type come from the line's original order
						// JSON kept under goodsmes, while price and quantity are the raw values
						// the edit result stored.
						JSONObject returnmes=new JSONObject(((String)((Map)returnItems.get(j)).get("goodsmes")).toString());
						returnmodel.put("bagSale", returnmes.get("bagSale").toString());
						returnmodel.put("itemId", returnmes.get("itemId").toString());
						returnmodel.put("outUnit", returnmes.get("outUnit").toString());
						returnmodel.put("price", ((Map)returnItems.get(j)).get("returnprice")); 
						returnmodel.put("quantity",  ((Map)returnItems.get(j)).get("returnquantity"));
						returnmodel.put("type",  returnmes.get("type").toString());
						returnArray.put(returnmodel);
						returnflag=true;
						}
					}
				}
				if(returnflag==false){
					message = "请选择要退货物";	
				}else{
				// The goods array is sent as a JSON string inside the request, not as a nested
				// array.
				goodsJson=returnArray.toString();
				JSONObject orderoutmodel=new JSONObject();
				orderoutmodel.put("orderId", orderId);
				orderoutmodel.put("customerId", customerId);
				orderoutmodel.put("customerName", customerNameView.getText().toString());
				orderoutmodel.put("totalAmount", totalAmount);
				// A blank or lone "." offset is sent as zero, since new BigDecimal(".") would
				// throw NumberFormatException and land in the catch.
				if (offsetArrearsEdit.getText().toString().equals("")||offsetArrearsEdit.getText().toString().equals(".")) {
					orderoutmodel.put("offsetArrears", new BigDecimal("0"));
				}
				else{
					orderoutmodel.put("offsetArrears", new BigDecimal(offsetArrearsEdit.getText().toString()));
				}
				// The spinner has a single entry at position 0, so the bill type sent is 1.
				orderoutmodel.put("billType", billTypeSpinner.getSelectedItemPosition()+1);
				// Seconds, not milliseconds: 1500 ms becomes 1. The value was captured in
				// onCreate, so it is the time the screen opened.
				orderoutmodel.put("billDate", billTimeMillis/1000);
				orderoutmodel.put("description", descriptionView.getText().toString());
				orderoutmodel.put("goods", goodsJson);	
				orderoutmodel.put("serviceContext", "{}");	
				HomeMenuConfig.apiClient.invoke("goodsoutorderreturn", "add-goods-out-order-return", orderoutmodel);
				}
			}
		} catch (Exception e) {
			// A connection failure is detected by matching the exception text, so it is matched
			// however deeply it is wrapped, as long as its name shows in toString.
			if (e.toString().contains("java.net.ConnectException")) {
				message = "网络异常";
			} else {
				message = "操作失败";
			}
		}

	}

	// 设置listview高度
	public void setListViewHeight(ListView list) {
		// Measures every row with unspecified constraints, sums the heights and adds one divider
		// between each pair. For example, three 100 px rows with a 2 px divider give 300 + 2 × 2 =
		// 304.
		ListAdapter listAdapter = list.getAdapter();
		if (listAdapter != null) {
			int listCount = listAdapter.getCount();
			int listHeight = 0;
			for (int i = 0; i < listCount; i++) {
				View listItem = listAdapter.getView(i, null, list);
				listItem.measure(0, 0);
				listHeight = listHeight + listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = list.getLayoutParams();
			params.height = listHeight
					+ (list.getDividerHeight() * (listAdapter.getCount() - 1));
			list.setLayoutParams(params);

		}
	}

	public void btnback(View view) {
		finish();
	}

	/**
	 * Code 1 replaces the whole order and its lines. Code 3 updates one line and rebuilds the
	 * list. Results with null data are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (requestCode == 1) {
				returnItems=new ArrayList();
				// The total restarts at zero for a newly picked order, before the refund below is
				// computed from it.
				totalAmount = new BigDecimal("0");
				totalAmountView.setText(ImageUtils.formatPrice(totalAmount
						.toString()));
				try {
					// The order arrives as JSON under goodsoutmes, the same key the order picker
					// list stores each order's JSON under.
					JSONObject jsonmes = new JSONObject(data.getExtras()
							.getString("goodsoutmes"));
					Date billdate = new Date(jsonmes.getLong("billDate"));
					customerNameView.setText(jsonmes.get("customerName")
							.toString());
					customerId=jsonmes.get("customerId").toString();
					orderId=jsonmes.get("orderId").toString();
					// The account, offset and refund rows are shown only when goodsOutAccount is
					// present and above zero. Otherwise all three are hidden.
					if (jsonmes.has("goodsOutAccount")
							&& new BigDecimal(jsonmes.get("goodsOutAccount").toString()).compareTo(new BigDecimal(0))>0) {
							goodsOutAccountView.setText(ImageUtils
									.formatPrice(jsonmes.get("goodsOutAccount")
											.toString()));
							goodsOutAccountLayout.setVisibility(View.VISIBLE);
							offsetArrearsLayout.setVisibility(View.VISIBLE);
							totalAmountReturnLayout.setVisibility(View.VISIBLE);
							// The refund is the shown total minus the offset, with blank or "."
							// counted as zero.
							if (offsetArrearsEdit.getText().toString().equals("")||offsetArrearsEdit.getText().toString().equals(".")) {
								totalAmountReturnView.setText(new BigDecimal(
										totalAmountView.getText().toString())
										.subtract(new BigDecimal("0")).toString());
									}
									else{
										
										totalAmountReturnView.setText(new BigDecimal(
												totalAmountView.getText().toString())
												.subtract(new BigDecimal(offsetArrearsEdit.getText()
														.toString())).toString());
									}
							
					}else{
							goodsOutAccountLayout.setVisibility(View.GONE);
							offsetArrearsLayout.setVisibility(View.GONE);
							totalAmountReturnLayout.setVisibility(View.GONE);
					}
					// Each goods entry becomes a display map. The original entry is kept under
					// goodsmes for submitReturn.
					goodsArray = new JSONArray(
							jsonmes.get("goods").toString());
					
					for (int i = 0; i < goodsArray.length(); i++) {
						JSONObject jsonmesone = goodsArray.getJSONObject(i);
						Map map = new HashMap();
						// An empty outUnit means the line is sold by plain count, so quantity is
						// formatted as an integer. Otherwise quantity is formatted as a price so
						// fractional amounts keep their decimals.
						if (jsonmesone.get("outUnit").toString().equals("")) {
							String price = ImageUtils.formatPrice(jsonmesone
									.get("price").toString());
							String quantity = ImageUtils
									.formatInteger(jsonmesone.get("quantity")
											.toString());
							map.put("outUnit", price + "元×" + quantity);
							// The subtotal is the formatted price times the formatted quantity.
							// For example, price 2.5 and quantity 4 give 10.
							map.put("price", "小计"
									+ ImageUtils.formatPrice(new BigDecimal(
											price).multiply(
											new BigDecimal(quantity))
											.toString()) + " 元");
							// Packing details are added to the name only when a primary unit is
							// set.
							if (jsonmesone.get("primaryUnit").toString()
									.equals("")) {
								map.put("name", jsonmesone.get("goodsName")
										.toString());
							} else {
								map.put("name", jsonmesone.get("goodsName")
										.toString()
										+ "("
										+ jsonmesone.get("packingQuantity")
												.toString()
										+ jsonmesone.get("primaryUnit")
												.toString() + ")");
							}

						} else {
							String price = ImageUtils.formatPrice(jsonmesone
									.get("price").toString());
							String quantity = ImageUtils.formatPrice(jsonmesone
									.get("quantity").toString())
									;
							map.put("outUnit",
									price
											+ "元"
											+ "/"
											+ jsonmesone.get("outUnit")
													.toString()
											+ "×"
											+ ImageUtils.formatPrice(quantity)						
											+ jsonmesone.get("outUnit")
													.toString());
							map.put("price", "小计"
									+ ImageUtils.formatPrice(new BigDecimal(
											price).multiply(
											new BigDecimal(quantity))
											.toString()) + " 元");
							// Names in the outUnit case always carry the packing quantity and both
							// the accessory unit and the primary unit.
							map.put("name",
									jsonmesone.get("goodsName").toString()
											+ "("
											+ ImageUtils.formatInteger(
											jsonmesone.get("packingQuantity")
													.toString())
											+ jsonmesone.get(
													"accessoryUnit").toString()
											+ "/"
											+ jsonmesone.get("primaryUnit")
													.toString() + ")");

						}
						map.put("goodsmes", jsonmesone.toString());
						returnItems.add(map);

					}

					
					// A new adapter is built after returnItems is filled, and the height is set
					// again so every row shows. With no goods the section is hidden.
					if (returnItems.size() > 0) {
						goodsItemLayout.setVisibility(View.VISIBLE);
						returnAdapter=new ReturnItemAdapter(this,this);
						goodsItemListView.setAdapter(returnAdapter);
						setListViewHeight(goodsItemListView);

					} else {
						goodsItemLayout.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					Toast.makeText(GoodsoutorderreturnActivity.this, "获取列表失败",
							Toast.LENGTH_LONG).show();
				}

			}else if (requestCode == 3) {
				try {
					// backnull means the edit was left without changes, so only the list is
					// redrawn.
					if (data.getBooleanExtra("backnull", false)) {					
						returnAdapter=new ReturnItemAdapter(this,this);
						goodsItemListView.setAdapter(returnAdapter);
						setListViewHeight(goodsItemListView);
					} else {
						String price = "", quantity = "";
						// This local totalAmount is a display string and shadows the field, so the
						// field keeps its value.
						String outUnitPrice="",totalAmount="";
						JSONObject jsonmes = new JSONObject(data.getExtras()
								.getString("goodsoutmes"));
						if (jsonmes.get("outUnit").toString().equals("")) {
							price = ImageUtils.formatPrice(jsonmes
									.get("price").toString());
							quantity = ImageUtils.formatInteger(jsonmes.get(
									"quantity").toString());
							outUnitPrice=price + "元×" + quantity;
							totalAmount=ImageUtils.formatPrice(new BigDecimal(
									price).multiply(new BigDecimal(
									quantity)).toString())+ " 元";
							
						} else {
							price = ImageUtils.formatPrice(jsonmes
									.get("price").toString());
							quantity = ImageUtils.formatPrice(jsonmes
									.get("quantity").toString());
							outUnitPrice=price + "元/"
							+ jsonmes.get("outUnit").toString() + "×"
							+ quantity+ jsonmes.get("outUnit").toString();
							totalAmount=ImageUtils.formatPrice(new BigDecimal(
									price).multiply(new BigDecimal(
									quantity)).toString())+ " 元";
							
						}
						// The raw, unformatted price and quantity are stored for the request. The
						// formatted strings are used only for display.
						String buttontext=jsonmes.get("buttontext").toString();
						((Map) returnItems.get(data.getExtras().getInt("position"))).put("returnprice",jsonmes.get("price").toString());
						((Map) returnItems.get(data.getExtras().getInt("position"))).put("returnquantity",jsonmes.get("quantity").toString());
						((Map) returnItems.get(data.getExtras().getInt("position"))).put("outorderquantity",outUnitPrice);
						((Map) returnItems.get(data.getExtras().getInt("position"))).put("outorderprice","小计: "+totalAmount);
						((Map) returnItems.get(data.getExtras().getInt("position"))).put("buttontext",buttontext);
						returnAdapter=new ReturnItemAdapter(this,this);
						goodsItemListView.setAdapter(returnAdapter);
						setListViewHeight(goodsItemListView);
						// The refund is the new return total minus the offset, as AmountTextWatcher
						// computes it.
						totalAmountReturnView.setText(new BigDecimal(totalAmountView.getText().toString()).subtract(new BigDecimal(offsetArrearsEdit.getText().toString().equals("") || offsetArrearsEdit.getText().toString().equals(".") ? "0" : offsetArrearsEdit.getText().toString())).toString());
					}
				} catch (JSONException e) {
					Toast.makeText(GoodsoutorderreturnActivity.this, "获取列表失败",
							Toast.LENGTH_LONG).show();
				}

			}
		}
	}

	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsoutorderreturn);
		initViews();
		bindListeners();
		// 收支类别
		billTypeList = new ArrayList();
		// Only one settlement type is offered.
		billTypeList.add("现金结算");

		billTypeAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, billTypeList);
		billTypeAdapter
				.setDropDownViewResource(R.layout.drop_down_item);
		billTypeSpinner.setAdapter(billTypeAdapter);

		// The date is shown with seconds. billTimeMillis holds the same instant for submitReturn.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		billDateView.setText(formatter.format(calendar.getTime()));
		billTimeMillis = calendar.getTimeInMillis();

		
	}

}
