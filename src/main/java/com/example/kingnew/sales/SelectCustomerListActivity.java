package com.example.kingnew.sales;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.SearchFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a customer for the add form. Each onResume starts a CustomerLoadTask.
 * loadCustomers fetches the store's customers, drops those whose status is "0", and builds row
 * maps whose account text depends on the balance sign. filterCustomers copies each loaded row
 * under the keys the list uses and keeps those that SearchFilter.addIfMatches accepts for the
 * typed name. The screen reuses the customer list layout: it retitles it and hides the
 * add-customer button.
 */
public class SelectCustomerListActivity  extends StatusBarActivity
{
	/**
	 * Read by filterCustomers, which needs it to be non-null before a search runs.
	 */
	List<Map<String, Object>> customerList;
	List filteredList;
	ListView customerListView;
	
	private Button addCustomerButton;
	private TextView titleText;
	EditText searchEdit;
	
	ImageView emptyImage;
	CustomerListAdapter  customerAdapter;
	String searchKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerlist);
		this.applyStatusBarStyle(); //放在setContentView之后
		this.bindListeners();
	}
	@Override
    protected void onResume() {
        // Runs on every return to the foreground, not only on first start, so the customer list is
        // fetched again each time.
        super.onResume();
       
        new CustomerLoadTask(this, this).execute();
        
    }
	
	/**
	 * Only looks up views; bindListeners dereferences all of them right after.
	 */
	private void applyStatusBarStyle(){
		emptyImage=(ImageView)findViewById(R.id.customerwushuju);
		
		titleText=(TextView)findViewById(R.id.actionbar_title);
		addCustomerButton=(Button)findViewById(R.id.id_addcustomer);
		customerListView=(ListView)findViewById(R.id.customerlistview);
		searchEdit=(EditText)findViewById(R.id.customer_list_search);
		
	}
	/**
	 * Also retitles the screen and hides the add-customer button, so the shared layout acts as a
	 * picker.
	 */
	private void bindListeners(){
		titleText.setText("选择客户");
		addCustomerButton.setVisibility(View.GONE);
		customerListView.setOnItemClickListener(itemClickListener);
		searchEdit.addTextChangedListener(searchWatcher);
	}
	
	/**
	 * Builds a new map for every customer on each call, renaming telphone back to screenName, and
	 * keeps the customers in their loaded order.
	 */
	final List filterCustomers(String name) {
		 List mlist = new ArrayList();
		 for (int i=0; i<customerList.size();i++) {
			Map mapaa = new HashMap();
			mapaa.put("customerId", ((Map)customerList.get(i)).get("customerId"));
			mapaa.put("screenName", ((Map)customerList.get(i)).get("telphone"));
			mapaa.put("customerName", ((Map)customerList.get(i)).get("customerName"));	
			mapaa.put("status", ((Map)customerList.get(i)).get("status"));
			mapaa.put("account", ((Map)customerList.get(i)).get("account"));
			mapaa.put("accountval", ((Map)customerList.get(i)).get("accountval"));
			SearchFilter.addIfMatches(name, mlist, mapaa, "customerName");
		 }
		return mlist;
	}
	
	public void btnback(View view) {
		
		 finish();
      }
	@Override
    public void onBackPressed(){
      finish();
    }
	
	/**
	 * JSON errors are declared as thrown to the caller rather than handled here.
	 */
	final List loadCustomers() throws JSONException {
		
		JSONObject data = new JSONObject();

		data.put("companyId", HomeMenuConfig.companyId);
		data.put("groupId", HomeMenuConfig.groupId);
		data.put("storeId", HomeMenuConfig.storeId);

		Object response = HomeMenuConfig.apiClient.invoke(
				"user", "get-store-customers-with-app", data);
         
		// The response text must parse as a JSON array, or this throws JSONException.
		JSONArray  jsons = new JSONArray(response.toString());
         List  mlist = new ArrayList();
         for (int i = 0; i < jsons.length(); i++) {
             JSONObject json = jsons.getJSONObject(i);
            // customers with status "0" are skipped
            if(json.get("status").equals("0"))
            {
            }
            else
            {
               Map<String, Object> map = new HashMap<String, Object>();
               map.put("customerId", json.get("customerId"));
               map.put("telphone", json.get("screenName"));
               map.put("customerName", json.get("customerName"));	
               map.put("status", json.get("status"));
               
               // Builds the balance with BigDecimal from the text, so non-numeric text throws
               // NumberFormatException.
               BigDecimal account=new BigDecimal(json.get("account").toString());
			        // Negative balances get the prepaid prefix and zero or positive ones the owed
			        // prefix: -20 becomes 客户预付：-20元 and 0 becomes 客户欠款：0元.
			        if(account.compareTo(new BigDecimal(0))<0)
			        {
			           map.put("account", "客户预付："+json.get("account")+"元");	
			        }
			        else
			        {
			        	map.put("account", "客户欠款："+json.get("account")+"元");	
			        }
			     // Keeps the raw balance alongside the formatted text, for code that needs the
			     // number.
			     map.put("accountval",json.get("account"));
			     mlist.add(map);
            }
         }
         return mlist;
	}
	
	/**
	 * Created when the activity is constructed, so it exists before bindListeners attaches it in
	 * onCreate.
	 */
	private TextWatcher searchWatcher=new SearchTextWatcher(this);
	
	AdapterView.OnItemClickListener itemClickListener=new CustomerItemClickListener(this);
	private View.OnClickListener addClickListener=new AddCustomerClickListener(this);
}
