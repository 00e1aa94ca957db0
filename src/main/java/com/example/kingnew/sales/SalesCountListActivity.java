/*
 * Lists sales account entries of one type for the current store and group. A radio group switches
 * the type. loadAccounts fetches the entries from the server and turns each JSON object into a row
 * map, keeping raw values for the details screen and formatted ones for display. items, adapter
 * and accountType are shared with the listener classes: the type listener replaces items and
 * adapter together, and the item-click listener reads items by position. When an add or details
 * screen returns issuccess true, the list reloads using the remembered accountType.
 */
package com.example.kingnew.sales;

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

public class SalesCountListActivity extends StatusBarActivity{
	
	ListView listView;
	private Button addButton;
	
	private RadioGroup typeGroup;
	private RadioButton creditRadio;
	private RadioButton accountRadio;
	private RadioButton advanceRadio;
	private RadioButton rushRadio;
	
	SimpleAdapter adapter;
	List items;
	private ImageView emptyImage;
	/**
	 * Minute precision; accountDate from the server is treated as epoch milliseconds when passed
	 * to new Date.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Current tab's type code, starting at 1 to match the first load in onCreate; read by
	 * onActivityResult so a reload stays on the same tab.
	 */
	int accountType = 1;
	
	/**
	 * Any exception shows the failure toast and returns the rows built so far, which may be none;
	 * the empty-list image is then not updated.
	 */
	final List loadAccounts(int accountType) {
		List accounts = new ArrayList();
		try{
			// A code outside 1 to 4 leaves the label empty, so the display text would start with
			// the amount alone.
			String atype = "";
			if (accountType == 1)
				atype = "客户欠款";
			if (accountType == 2)
				atype = "客户记账";
			if (accountType == 3)
				atype = "客户预收";
			if (accountType == 4)
				atype = "冲抵预付";
			JSONObject data = new JSONObject();
			data.put("storeId", HomeMenuConfig.storeId);
			data.put("groupId",  HomeMenuConfig.groupId);
			data.put("accountType",  accountType);
			 Object response = HomeMenuConfig.apiClient.invoke(
	                 "goodsoutaccount", "get-group-account-type-with-app",
	                 data);	
			 // The response is expected to be a JSON array text; anything else throws and falls
			 // into the failure toast.
			 JSONArray jsons = new JSONArray(response.toString());
	            for (int i = 0; i < jsons.length(); i++) {
	                JSONObject json = jsons.getJSONObject(i);

	                Map<String, Object> map = new HashMap<String, Object>();
	                
	                Date date1=new Date(json.getLong("accountDate"));
	                map.put("datatime",dateFormat.format(date1));
	                // status is compared through toString, so a numeric 0 or a string "0" both
	                // pick the cancelled image.
	                if (json.get("status").toString().equals("0")) {
						map.put("show_pic", R.drawable.yichexiao);
					} else {
						map.put("show_pic", R.drawable.kongbai);
					}
	                 map.put("accountId",json.get("accountId"));
	                 map.put("customerName",json.get("customerName"));
	                 map.put("status",json.get("status"));
	                 // Display text is label plus amount plus the unit character; for type 3 and
	                 // amount 50 it reads 客户预收50元.
	                 map.put("account",atype+json.get("accountAmount")+"元");
	                 
	                 // The raw amount and the label are kept separately because
	                 // SalesCountItemClickListener passes them to the details screen.
	                 map.put("accountAmount",json.get("accountAmount"));
	                 map.put("accountTypename", atype);
	                 map.put("note", json.get("note"));
	                 accounts.add(map);	
	            }
	            // Shows the empty-list image only when the fetch succeeded with zero rows.
	            if(accounts.size()==0)
	            {
	            	emptyImage.setVisibility(View.VISIBLE);
	            }
	            else
	            {
	            	emptyImage.setVisibility(View.GONE);
	            }
	        }catch(Exception ex){
				Toast.makeText(this, "获取列表失败", Toast.LENGTH_LONG).show();
	           
	        }
		return accounts;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salescountlist);
		this.applyStatusBarStyle();
		this.bindListeners();
	
		// Type 1 is loaded first, matching the initial value of accountType.
		items=loadAccounts(1);
	// Maps four row keys onto four views of the row layout; the type listener and onActivityResult
	// repeat this same mapping when they rebuild the adapter.
	adapter=new SimpleAdapter(SalesCountListActivity.this,items,
			R.layout.activity_salescountliststyle,new String[]{"customerName","account","datatime","show_pic"}
		, new int[]{R.id.username,R.id.account,R.id.datatime,R.id.show_pic});
		
	listView.setAdapter(adapter);
	
	}
	/**
	 * Only looks up views; bindListeners needs these fields to be non-null.
	 */
	private void applyStatusBarStyle(){
		addButton=(Button)findViewById(R.id.id_addsalescount);
		typeGroup=(RadioGroup)findViewById(R.id.rgsalestitle);
		creditRadio=(RadioButton)findViewById(R.id.rbqiankuanS);
		accountRadio=(RadioButton)findViewById(R.id.rbkhjizhangS);
		rushRadio=(RadioButton)findViewById(R.id.rbchongdiS);
		advanceRadio=(RadioButton)findViewById(R.id.rbyushouS);
		emptyImage=(ImageView)findViewById(R.id.saleswushuju);
		listView=(ListView)findViewById(R.id.salescountlistview);
	}
	private void bindListeners(){
		addButton.setOnClickListener(addListener);
		typeGroup.setOnCheckedChangeListener(typeListener);
		listView.setOnItemClickListener(itemListener);
	}
	private RadioGroup.OnCheckedChangeListener typeListener=new SalesCountTypeChangeListener(this);
	private AdapterView.OnItemClickListener itemListener=new SalesCountItemClickListener(this);
	private View.OnClickListener addListener=new SalesCountAddClickListener(this);
   
	public void btnback(View view) {
		 finish();
     }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
        	if (requestCode == 1) {
		        if(data.getExtras().getBoolean("issuccess"))
		        {
		        	// Reloads the current tab and replaces items and adapter together, so item
		        	// clicks keep indexing the rows that are shown.
		        	items=loadAccounts(accountType);
		        	adapter=new SimpleAdapter(SalesCountListActivity.this,items,
		    				R.layout.activity_salescountliststyle,new String[]{"customerName","account","datatime","show_pic"}
		    			, new int[]{R.id.username,R.id.account,R.id.datatime,R.id.show_pic});
		    		
		    		listView.setAdapter(adapter);
		        }	
	        }
		}
	}
	@Override
    public void onBackPressed(){
      finish();
    }
}
