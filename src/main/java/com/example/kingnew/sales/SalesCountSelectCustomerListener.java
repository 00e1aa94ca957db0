/*
 * Opens SelectCustomerListActivity when the customer name or its icon on the add form is tapped.
 */
package com.example.kingnew.sales;

import android.content.Intent;
import android.view.View;

class SalesCountSelectCustomerListener implements View.OnClickListener{
	final  SalesCountAddActivity  activity;
	SalesCountSelectCustomerListener(SalesCountAddActivity self) {
		activity=self;
	}
	@Override
	public void onClick(View v) {	
		Intent intent = new Intent(activity, SelectCustomerListActivity.class);
		// Request code 1: onActivityResult reads storeUserName and customerId for it.
		activity.startActivityForResult(intent, 1);
	}
}
