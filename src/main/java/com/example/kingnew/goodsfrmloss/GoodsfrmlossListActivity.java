/*
 * Lists recorded goods losses grouped by day. Each onResume starts a ListLoadTask, so the list
 * reloads whenever the screen comes back, including when the add screen opened from the add button
 * closes. loadSections fetches the records for the current company and group and builds one
 * display row per record. It groups consecutive records of the same day into DateSection objects
 * while also building a matching flat list of day headers and record JSON.
 */
package com.example.kingnew.goodsfrmloss;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class GoodsfrmlossListActivity extends StatusBarActivity implements
		View.OnClickListener {

	ListView listView;
	ImageView emptyImage;
	ArrayList sections;
	SectionAdapter adapter;
	String errorMessage;
	private Button addButton;
	List rows = new ArrayList();
	/** The rows of the last load, handed to rows with its sections once they are on screen. */
	List loadedRows = new ArrayList();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Records must arrive ordered by date, because grouping only compares each record with the one
	 * before it. Days A, A, B give two sections and the rows [A, rec1, rec2, B, rec3], while A, B,
	 * A would give three sections.
	 */
	final ArrayList loadSections(int sortflag) {
		ArrayList sections = new ArrayList();
		try {
			org.json.JSONObject requestparams = new org.json.JSONObject();
			requestparams.put("companyId", HomeMenuConfig.companyId);
			requestparams.put("groupId", HomeMenuConfig.groupId);
			Object result = HomeMenuConfig.apiClient.invoke(
					"goodsfrmloss", "get-goods-frm-loss-by-group-company", requestparams);
			JSONArray item = new JSONArray(result.toString());
			DateSection section = new DateSection("");
			// loadedRows points at the new list before the loop starts, so a failure part way
			// through leaves it partly filled.
			List rows = loadedRows = new ArrayList();
			String lastDate = "";
			// Keeps the first placeholder section, which has an empty title, out of the result.
			Boolean first = true;
			for (int i = 0; i < item.length(); i++) {
				JSONObject o = item.getJSONObject(i);
				Log.i("www", "getData: o = " + o.toString());
				Map row = new HashMap();
				Date date = new Date(o.getLong("frmLossDate"));
				// With this pattern the day occupies characters 0 to 9 and the time HH:mm occupies
				// characters 11 to 15.
				String dateFromApi = dateFormat.format(date).substring(0, 10);
				row.put("orderDate", dateFormat.format(date).substring(11, 16));
				row.put("Name", o.get("goodsName"));
				// Without an accessory unit the quantity is shown as a whole number; otherwise it
				// is shown as a decimal followed by primaryUnit.
				if(o.get("accessoryUnit").equals("")){//没有辅助单位
					row.put("totalAmount", "报损："+ImageUtils.formatInteger(o.get("quantity").toString()));
				}
				else {//有辅助单位
					row.put("totalAmount", "报损："+ImageUtils.formatPrice(o.get("quantity").toString())+" "+o.get("primaryUnit"));
				}
				row.put("show_pic", R.drawable.kongbai);
				if (lastDate.equals(dateFromApi)) {
					section.addItem(row);
					rows.add(o.toString());
					continue;
				}
				if (!first) {
					sections.add(section);
				}
				section = new DateSection(dateFromApi);
				section.addItem(row);
				rows.add(dateFromApi);
				rows.add(o.toString());
				lastDate = dateFromApi;
				first = false;
			}

			// The last open section is added only here, because the loop adds a section only when
			// the next day begins.
			if (section.getItemCount() > 0) {
				sections.add(section);
			}

		} catch (Exception e) {
			if (e.toString().contains("java.net.ConnectException")) {
				errorMessage = "网络异常";
			} else {
				errorMessage = "获取列表失败";
			}
		}

		return sections;

	}
	private void applyStatusBarStyle(){
		listView = (ListView) findViewById(R.id.goodsfrmlosslistview);
		emptyImage = (ImageView) findViewById(R.id.goodsfrmlosslistwushuju);
		addButton = (Button) findViewById(R.id.actionbar_add_frmloss);
	}
	private void bindListeners(){
		listView.setOnItemClickListener(itemClickListener);
		addButton.setOnClickListener(this);
	}
	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
	public void btnback(View v) {
		finish();
	}
	@Override
	public void onBackPressed() {
		this.finish();
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.actionbar_add_frmloss){
			startActivity(new Intent(this, GoodsfrmlossAddActivity.class));
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsfrmlosslist);
		applyStatusBarStyle();
		bindListeners();
	}
	@Override
	protected void onResume() {
		super.onResume();
		new ListLoadTask(this,this).execute();
	}
	

}
