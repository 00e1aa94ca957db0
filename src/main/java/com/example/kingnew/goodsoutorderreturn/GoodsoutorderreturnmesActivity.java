/*
 * Shows one saved sales return. onCreate finds the views, reads the launching intent and starts a
 * LoadDetailTask, passing this activity. loadOrderDetail sends the goodsOutOrderReturnId extra to
 * the server as orderId and keeps the parsed reply in orderDetail.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class GoodsoutorderreturnmesActivity extends StatusBarActivity {

	TextView billTypeView;
	TextView billDateView;
	ListView goodsItemListView;
	TextView customerNameView;
	SimpleAdapter adapter;
	TextView totalAmountView;
	TextView descriptionView;
	
	TextView goodsOutAccountView;
	LinearLayout goodsOutAccountLayout;
	TextView offsetArrearsView;
	TextView actualAmountView;
	View dividerView;

	String errorMessage;

	private Intent intent;
	JSONObject orderDetail;

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

	private void initViews() {
		billTypeView = (TextView) findViewById(R.id.spinnerbillType);
		billDateView = (TextView) findViewById(R.id.billDate);
		goodsItemListView = (ListView) findViewById(R.id.goodsitemlistview);
		customerNameView = (TextView) findViewById(R.id.goodsoutordername);
		totalAmountView = (TextView) findViewById(R.id.totalAmount);
		descriptionView = (TextView) findViewById(R.id.description);
		
		goodsOutAccountView = (TextView) findViewById(R.id.goodsOutAccount);
		offsetArrearsView = (TextView) findViewById(R.id.offsetArrears);
		actualAmountView = (TextView) findViewById(R.id.actualAmount);
		goodsOutAccountLayout = (LinearLayout) findViewById(R.id.goodsOutAccountll);
		dividerView = findViewById(R.id.divider_id);
	}

	/**
	 * The intent has to be stored before the task starts, because loadOrderDetail reads the id
	 * from it.
	 */
	private void loadIntentData() {
		intent = getIntent();
		new LoadDetailTask(this,this).execute();
		
	}
	/**
	 * Any failure, including a missing extra or a reply that is not a JSON object, sets
	 * errorMessage and leaves orderDetail unchanged, so it is null on the first load.
	 */
	final void loadOrderDetail(){
		try {
			JSONObject jsonstring = new JSONObject();
			jsonstring.put("orderId", intent.getExtras().getString(
							"goodsOutOrderReturnId"));

			Object resultobject = HomeMenuConfig.apiClient.invoke("goodsoutorderreturn",
					"get-out-order-return-by-order-id", jsonstring);
			orderDetail = new JSONObject(resultobject.toString());
		} catch (Exception e) {
			errorMessage = "获取数据失败";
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsoutorderreturnmes);
		initViews();
		loadIntentData();

	}
}
