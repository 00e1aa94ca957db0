/*
 * Lists the group's sales orders so one can be picked for a return. onCreate calls loadOutOrders
 * directly and binds its maps to the row layout, showing bill date, customer, total and a status
 * icon. Each map also keeps the full order JSON under goodsoutmes, which the return screen parses
 * when it gets a code 1 result. SelectItemClickListener receives this activity.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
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

public class GoodsoutorderselectListActivity extends StatusBarActivity {

	private ListView listView;
	private SimpleAdapter adapter;
	List<Map<String, String>> orderList;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private SimpleDateFormat billDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private AdapterView.OnItemClickListener itemClickListener=new SelectItemClickListener(this);

	/**
	 * Runs the server call inside onCreate, before the adapter exists. A failure shows a toast and
	 * returns the maps built so far, possibly none.
	 */
	private List loadOutOrders(int type) {
		List loadlist = new ArrayList();
			JSONObject jsonstring = new JSONObject();
				try{
			jsonstring.put("groupId", HomeMenuConfig.groupId);
			Object resultobject = HomeMenuConfig.apiClient.invoke("goodsoutorder",
					"get-out-orders-by-group", jsonstring);
			JSONArray jsonmes = new JSONArray(resultobject.toString());
			for (int i = 0; i < jsonmes.length(); i++) {
				JSONObject jsonmesone = jsonmes.getJSONObject(i);
				Map map = new HashMap();
				Date billdate = new Date(jsonmesone.getLong("billDate"));
				map.put("billDate", billDateFormat.format(billdate));
				map.put("orderStatus", jsonmesone.get("orderStatus").toString());
				// Status "2" gets its own icon; every other status gets the blank one.
				if(jsonmesone.get("orderStatus").toString().equals("2")){
				   map.put("show_pic", R.drawable.yichexiao);
				}else{
				   map.put("show_pic", R.drawable.kongbai);
				}
				map.put("customerName", jsonmesone.get("customerName"));
				map.put("totalAmount", ImageUtils.formatPrice(jsonmesone.get("totalAmount")
						.toString()));
				// orderStatus and goodsoutmes are not bound to any view. They stay in the map for
				// later reads.
				map.put("goodsoutmes", jsonmesone.toString());
				loadlist.add(map);
			}

		} catch (Exception e) {
			if (e.toString().contains("java.net.ConnectException")) {
				Toast.makeText(GoodsoutorderselectListActivity.this, "网络异常",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(GoodsoutorderselectListActivity.this, "获取列表失败",
						Toast.LENGTH_LONG).show();
			}
		}
		return loadlist;

	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.goodsoutorderselectlistview);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(itemClickListener);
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
		setContentView(R.layout.activity_goodsoutorderselectlist);
		initViews();
		bindListeners();

		orderList = loadOutOrders(1);
		// Only four keys are bound, each to the view at the same index in the id array.
		adapter = new SimpleAdapter(
				this,
				orderList,
				R.layout.activity_goodsoutliststyle,
				new String[] { "billDate", "customerName", "totalAmount",
						"show_pic" },
				new int[] { R.id.billDate, R.id.customerName, R.id.totalAmount,
						R.id.show_pic });
		listView.setAdapter(adapter);
	}
}
