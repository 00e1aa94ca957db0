/*
 * Lists purchase account records of one type for the current store and group, fetched through
 * HomeMenuConfig.apiClient. loadRecords turns the JSON array reply into one map per record and
 * shows a placeholder image when there are none. A SimpleAdapter binds four of those keys to the
 * row layout. When a request-1 result comes back with "issuccess" true, the list is rebuilt for
 * the type stored in accountType.
 */
package com.example.kingnew.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseCountListActivity extends StatusBarActivity {
	private Button addButton;
	private RadioGroup tabGroup;
	private RadioButton payableTab;
	private RadioButton repaymentTab;
	private RadioButton receivableTab;
	private RadioButton receivableTabAlt;
	private ImageView emptyImage;

	ListView listView;
	SimpleAdapter adapter;

	/**
	 * Row maps backing the adapter; replaced as a whole on each reload.
	 */
	List records;
	/**
	 * Minute precision, for list display only.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	/**
	 * Type code 1..4 used when reloading; it starts at 1 to match the first load in onCreate.
	 */
	int accountType = 1;

	private AdapterView.OnItemClickListener itemClickListener = new PurchaseCountItemClickListener(
			this);
	private RadioGroup.OnCheckedChangeListener tabChangeListener = new AccountTypeCheckedListener(
			this);
	private View.OnClickListener addClickListener = new OpenPurchaseAddListener(
			this);

	/**
	 * Codes outside 1..4 leave the label empty but are still sent. On any exception a toast is
	 * shown, the placeholder is not updated, and the maps built so far are returned.
	 */
	final List loadRecords(int accountTypeSelected) {
		List loadedData = new ArrayList();
		try {
			String title = "";
			if (accountTypeSelected == 1) {
				title = "店铺欠款";
			}
			if (accountTypeSelected == 2) {
				title = "店铺还款";
			}
			if (accountTypeSelected == 3) {
				title = "店铺预收";
			}
			if (accountTypeSelected == 4) {
				title = "冲抵预付";
			}
			// The server filters by store, group and account type code.
			JSONObject requestArgs = new JSONObject();
			requestArgs.put("storeId", HomeMenuConfig.storeId);
			requestArgs.put("groupId", HomeMenuConfig.groupId);
			requestArgs.put("accountType", accountTypeSelected);
			Object responseContent = HomeMenuConfig.apiClient.invoke(
					"goodsinaccount", "get-group-account-type-with-app",
					requestArgs);
			// The reply's text must be a JSON array; anything else throws and goes to the catch
			// block.
			JSONArray accountsArray = new JSONArray(responseContent.toString());

			for (int index = 0; index < accountsArray.length(); index++) {
				final JSONObject accountRecord = accountsArray
						.getJSONObject(index);
				Map<String, Object> dataMap = new HashMap();
				// accountDate is read as epoch milliseconds.
				Date accountDate = new Date(accountRecord.getLong("accountDate"));
				dataMap.put("datatime", this.dateFormat.format(accountDate));

				// Compares as text, so status "0" and numeric 0 both mark the record as revoked.
				if (accountRecord.get("status").toString().equals("0")) {
					dataMap.put("show_pic", Integer.valueOf(R.drawable.yichexiao));
				} else {
					dataMap.put("show_pic", Integer.valueOf(R.drawable.kongbai));
				}
				dataMap.put("accountId", accountRecord.get("accountId"));
				dataMap.put("supplierName", accountRecord.get("supplierName"));
				dataMap.put("status", accountRecord.get("status"));
				// Example: code 2 with amount 150 gives the code-2 label, then "150", then the
				// currency suffix.
				dataMap.put(
						"account",
						title + accountRecord.get("accountAmount") + "元");
				// The raw amount, type label, note, id and status travel with the row so the
				// detail screen's extras can be filled.
				dataMap.put("accountAmount", accountRecord.get("accountAmount"));
				dataMap.put("accountTypename", title);
				dataMap.put("note", accountRecord.get("note"));

				loadedData.add(dataMap);
			}
			// The placeholder image is shown only when the reply held no records.
			if (loadedData.size() == 0) {
				this.emptyImage.setVisibility(View.VISIBLE);
			} else {
				this.emptyImage.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Toast.makeText(this, "获取列表失败", Toast.LENGTH_LONG).show();
		}

		return loadedData;
	}

	private void applyStatusBarStyle() {
		this.addButton = ((Button) findViewById(R.id.id_addpurchasecount));
		this.tabGroup = ((RadioGroup) findViewById(R.id.rgpurchasetitle));
		this.payableTab = ((RadioButton) findViewById(R.id.rbyingfuP));
		this.repaymentTab = ((RadioButton) findViewById(R.id.rbhuankuanP));
		this.receivableTab = ((RadioButton) findViewById(R.id.rbyushouP));
		// Finds the views; this must run before loadRecords, which uses emptyImage.
		this.receivableTabAlt = ((RadioButton) findViewById(R.id.rbyushouP));
		this.emptyImage = ((ImageView) findViewById(R.id.pruchasewushuju));
		this.listView = ((ListView) findViewById(R.id.purchasecountlistview));
	}

	private void bindListeners() {
		this.addButton.setOnClickListener(this.addClickListener);
		this.tabGroup.setOnCheckedChangeListener(this.tabChangeListener);
		this.listView.setOnItemClickListener(this.itemClickListener);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchasecountlist);

		applyStatusBarStyle();
		bindListeners();
		this.records = loadRecords(1);

		// "show_pic" holds an Integer drawable id, which SimpleAdapter sets as the row image's
		// resource.
		this.adapter = new SimpleAdapter(this, records,
				R.layout.activity_salescountliststyle, new String[] {
						"supplierName", "account", "datatime", "show_pic" },
				new int[] { R.id.username, R.id.account, R.id.datatime,
						R.id.show_pic });
		this.listView.setAdapter(adapter);
	}

	public void btnback(View v) {
		finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from request 1 that report success trigger a reload; any other result
		// leaves the list as it was.
		if ((data != null) && (requestCode == 1)
				&& (data.getExtras().getBoolean("issuccess"))) {
			this.records = loadRecords(accountType);
			// A new adapter is built over the new list instead of notifying the old one.
			this.adapter = new SimpleAdapter(this, this.records,
					R.layout.activity_salescountliststyle, new String[] {"supplierName", "account", "datatime", "show_pic" },
					new int[] { R.id.username, R.id.account, R.id.datatime,R.id.show_pic });
			this.listView.setAdapter(this.adapter);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
