/*
 * Shows the saved sales returns, grouped under a header for each bill date. Each time the screen
 * resumes, a LoadListTask is started. loadOrders asks the server for the company's and group's
 * returns and builds the date sections. It also fills orderIds and orderJsons, which
 * ListItemClickListener receives this activity for. The add button opens the return entry screen.
 */
package com.example.kingnew.goodsoutorderreturn;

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
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.HomeMenuConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsoutorderreturnListActivity extends StatusBarActivity
		implements View.OnClickListener {

	ListView listView;
	ImageView emptyView;
	ArrayList orderList;
	SectionAdapter sectionAdapter;
	String errorMessage;
	private Button addButton;

	/**
	 * orderIds and orderJsons are parallel. Each new date adds the date text to both, then each
	 * order adds its id and its JSON. For example, orders on D1, D1, D2 give [D1, id1, id2, D2,
	 * id3].
	 */
	List orderIds = new ArrayList();
	List orderJsons = new ArrayList();
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private AdapterView.OnItemClickListener itemClickListener=new ListItemClickListener(this);

	/**
	 * Sections close only when the date changes, so only consecutive orders with the same day
	 * share a section. Orders from one day that are not adjacent produce two headers. On an error,
	 * errorMessage is set and any sections already closed are returned.
	 */
	final ArrayList<Object> loadOrders(int type) {
		ArrayList<Object> loadlist = new ArrayList<Object>();
		try {
			JSONObject jsonstring = new JSONObject();
			jsonstring.put("companyId", HomeMenuConfig.companyId);
			jsonstring.put("groupId", HomeMenuConfig.groupId);
			Object resultobject = HomeMenuConfig.apiClient.invoke("goodsoutorderreturn",
					"get-goods-out-order-return", jsonstring);
			JSONArray jsonmes = new JSONArray(resultobject.toString());
			DateSection section = new DateSection("");
			orderJsons.clear();
			orderIds.clear();
			String todayString = "";
			boolean firstDateFlag = true;
			for (int i = 0; i < jsonmes.length(); i++) {
				JSONObject jsonmesone = jsonmes.getJSONObject(i);
				Map map = new HashMap();
				Date billdate = new Date(jsonmesone.getLong("billDate"));

				// "yyyy-MM-dd HH:mm" puts the date at characters 0–10 and the time at 11–16.
				String dateText = dateFormat.format(billdate).substring(0, 10);
				map.put("orderDate", dateFormat.format(billdate).substring(11,
						16));
				map.put("Name", jsonmesone.get("customerName"));

				map.put("totalAmount", ImageUtils.formatPrice(jsonmesone.get("totalAmount")
						.toString())
						+ " 元");
				map.put("show_pic", R.drawable.kongbai);

				if (todayString.equals(dateText)) {
					section.addItem(map);

				} else {
					// The first section is created, not added, here. The final section is added
					// after the loop, and only if it holds items.
					if (!firstDateFlag) {
						loadlist.add(section);
					}
					firstDateFlag = false;
					section = new DateSection(dateText);
					todayString = dateText;
					section.addItem(map);
					orderJsons.add(dateText);
					orderIds.add(dateText);

				}
				orderIds.add(jsonmesone.get("goodsOutOrderReturnId").toString());
				orderJsons.add(jsonmesone.toString());
			}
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
		listView = (ListView) findViewById(R.id.goodsoutorderreturnlistview);
		emptyView = (ImageView) findViewById(R.id.goodsoutorderreturnlistwushuju);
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
		Intent intent = null;
		switch (view.getId()) {
		case R.id.actionbar_add_bill:
			intent = new Intent(this, GoodsoutorderreturnActivity.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsoutorderreturnlist);
		initViews();
		bindListeners();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, which also covers returning from the add screen.
		new LoadListTask(this, this).execute();
	}

}
