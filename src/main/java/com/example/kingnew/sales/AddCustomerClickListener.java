/*
 * Opens the customer-add screen when its view is clicked, using the picker activity passed to the
 * constructor as both launch context and starter.
 */
package com.example.kingnew.sales;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.customer.CustomerAddActivity;

class AddCustomerClickListener implements View.OnClickListener {

	final SelectCustomerListActivity activity;
	
	AddCustomerClickListener(SelectCustomerListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

		Intent intentLogin = new Intent(activity, CustomerAddActivity.class);
		activity.startActivity(intentLogin);
	}
}
