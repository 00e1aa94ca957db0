/*
 * Loads one saved purchase return for display. onCreate binds the views and starts
 * GoodsInOrderReturnMesTask, whose background step calls loadDetail to fetch the record into
 * detailJson. errorMessage is set when the fetch fails.
 */
package com.example.kingnew.goodsinorderreturn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * Read-only detail of one saved purchase return, identified by the goodsInOrderReturnId extra.
 */
public class GoodsInOrderReturnMesActivity extends StatusBarActivity {

	TextView billTypeView;
	TextView billDateView;
	ListView goodsItemListView;
	TextView goodsOutOrderNameView;
	SimpleAdapter adapter;
	TextView totalAmountView;
	TextView descriptionView;

	String errorMessage;

	Intent intent;
	JSONObject detailJson;

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

	private void initViews() {
		billTypeView = (TextView) findViewById(R.id.spinnerbillType);
		billDateView = (TextView) findViewById(R.id.billDate);
		goodsItemListView = (ListView) findViewById(R.id.goodsitemlistview);
		goodsOutOrderNameView = (TextView) findViewById(R.id.goodsoutordername);
		totalAmountView = (TextView) findViewById(R.id.totalAmount);
		descriptionView = (TextView) findViewById(R.id.description);
	}

	private void loadIntentData() {
		// Must be set before the task starts, because loadDetail reads the id extra from it.
		intent = getIntent();
		new GoodsInOrderReturnMesTask(this, this).execute();
	}

	/**
	 * On any failure detailJson keeps its earlier value, which is null on first load, and
	 * errorMessage is set.
	 */
	final void loadDetail() {
		try {
			JSONObject jsonstring = new JSONObject();
			// The return's id is sent under the key orderId.
			jsonstring.put("orderId", intent.getExtras().getString("goodsInOrderReturnId"));
			Object resultobject = HomeMenuConfig.apiClient.invoke("goodsinorderreturn",
					"get-in-order-return-by-order-id", jsonstring);
			// Replaced only when the response parses as a JSON object.
			detailJson = new JSONObject(resultobject.toString());
		} catch (Exception e) {
			// Every failure gets the same message, whether it comes from the network, from parsing
			// or from a missing extras bundle.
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
		setContentView(R.layout.activity_goodsinorderreturnmes);
		initViews();
		// Runs after initViews, so the views exist by the time the task reports back.
		loadIntentData();
	}
}
