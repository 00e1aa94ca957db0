/*
 * Shows saved purchase returns as day sections. onResume starts GoodsInOrderReturnListTask, whose
 * background step calls loadOrderGroups to fetch the returns and group them into DateSection
 * objects for SectionAdapter. idList and jsonList are rebuilt in the same flattened order as the
 * adapter positions, header day strings included, so a flat list position indexes the matching id
 * or JSON. errorMessage carries any fetch failure back to the UI side.
 */
package com.example.kingnew.goodsinorderreturn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.adapter.DateSection;
import com.example.kingnew.adapter.SectionAdapter;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists saved purchase returns grouped into sections by day.
 */
public class GoodsInOrderReturnListActivity extends StatusBarActivity
		implements View.OnClickListener {

	ListView listView;
	ImageView emptyImage;
	ArrayList groupList;
	SectionAdapter groupHeader;
	String errorMessage;
	private Button addButton;

	/**
	 * Mirrors the adapter positions: a day string at each header position and a
	 * goodsInOrderReturnId at each row.
	 */
	List idList = new ArrayList();
	/**
	 * Same layout as idList, holding each return's full JSON text at its row positions.
	 */
	List jsonList = new ArrayList();
	/**
	 * The fixed-width pattern lets the day and the time be cut out by character index.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);

	/**
	 * A section closes whenever the day text changes, so rows must arrive ordered by date. idList
	 * and jsonList follow the flattened list: each new section first adds its day text as a header
	 * entry, then each return adds its id and JSON.
	 */
	final ArrayList<Object> loadOrderGroups(int type) {
		// Returned even on failure. It then holds only the sections closed before the error, and
		// the one being filled is dropped.
		ArrayList<Object> loadlist = new ArrayList<Object>();
		try {
			JSONObject jsonstring = new JSONObject();
			jsonstring.put("companyId", HomeMenuConfig.companyId);
			jsonstring.put("groupId", HomeMenuConfig.groupId);
			Object resultobject = HomeMenuConfig.apiClient.invoke("goodsinorderreturn",
					"get-goods-in-order-return", jsonstring);
			JSONArray jsonmes = new JSONArray(resultobject.toString());
			DateSection section = new DateSection("");
			// Cleared only after the fetch and parse succeed, so a failed reload leaves the
			// earlier ids and JSON in place.
			jsonList.clear();
			idList.clear();
			String todayString = "";
			// Keeps the untitled placeholder section from being added when the first day opens.
			boolean firstDateFlag = true;
			for (int i = 0; i < jsonmes.length(); i++) {
				JSONObject jsonmesone = jsonmes.getJSONObject(i);
				Map map = new HashMap();
				// billDate is read as epoch milliseconds.
				Date billdate = new Date(jsonmesone.getLong("billDate"));
				// Characters 0-10 of "yyyy-MM-dd HH:mm" are the day and 11-16 the time.
				String dateText = dateFormat.format(billdate).substring(0, 10);
				map.put("orderDate", dateFormat.format(billdate).substring(11, 16));
				map.put("Name", jsonmesone.get("supplierName"));
				map.put("totalAmount", ImageUtils.formatPrice(jsonmesone.get("totalAmount")
						.toString())
						+ " 元");
				// Every row gets the same kongbai mark, which SectionAdapter draws in show_pic.
				map.put("show_pic", R.drawable.kongbai);

				// Example: rows on days A, A, B give section A with 2 rows and section B with 1,
				// and idList reads A, id1, id2, B, id3.
				if (todayString.equals(dateText)) {
					section.addItem(map);
				} else {
					if (!firstDateFlag) {
						// The previous day's section is complete once a new day appears, so it is
						// added here.
						loadlist.add(section);
					}
					firstDateFlag = false;
					section = new DateSection(dateText);
					todayString = dateText;
					section.addItem(map);
					jsonList.add(dateText);
					idList.add(dateText);
				}
				// Appended for every row, after any header entry added for its day.
				idList.add(jsonmesone.get("goodsInOrderReturnId").toString());
				jsonList.add(jsonmesone.toString());
			}
			// For an empty result the first untitled section stays empty and is not added.
			if (section.getItemCount() > 0) {
				loadlist.add(section);
			}

		} catch (Exception e) {
			if (e.toString().contains("java.net.ConnectException")) {
				errorMessage = "网络异常";
			} else {
				errorMessage = "获取列表失败";
			}
		}
		return loadlist;
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.goodsinorderreturnlistview);
		emptyImage = (ImageView) findViewById(R.id.goodsinorderreturnlistwushuju);
		addButton = (Button) findViewById(R.id.actionbar_add_bill);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(itemClickListener);
		addButton.setOnClickListener(this);
	}

	public void btnback(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.actionbar_add_bill:
			Intent intent = new Intent(this, GoodsInOrderReturnActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsinorderreturnlist);
		initViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so a return added on the entry screen shows up when coming
		// back.
		new GoodsInOrderReturnListTask(this, this).execute();
	}

}
