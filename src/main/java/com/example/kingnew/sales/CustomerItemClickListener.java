/*
 * Handles a tap on a customer row: a row whose status is "0" is refused with a toast saying the
 * customer is not enabled, and any other row ends the picker with RESULT_OK and an Intent carrying
 * the customer's name, id and accountval.
 */
package com.example.kingnew.sales;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Map;

class CustomerItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCustomerListActivity activity;
	
	CustomerItemClickListener( SelectCustomerListActivity activity) {
		this.activity = activity;
	}
	  
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Position indexes the same customerList field the adapter draws from, so it matches the
		// row shown even after filtering.
		Map<String, Object> map = activity.customerList.get(position);
		if (map.get("status").toString().equals("0")){
			Toast.makeText(activity, "该客户未启用，无法选择！",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent data = new Intent();
			data.putExtra("storeUserName", map.get("customerName").toString());
			data.putExtra("customerId", map.get("customerId").toString());
			data.putExtra("accountval", map.get("accountval").toString());
			activity.setResult(Activity.RESULT_OK, data);		
			activity.finish();
		}
	}
}
