/*
 * Filters the customer picker as the search text changes. Only afterTextChanged acts: it reads the
 * search field, restores the full list, narrows it with filterCustomers when text is present, then
 * rebuilds the adapter and rebinds the item click listener.
 */
package com.example.kingnew.sales;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

	final SelectCustomerListActivity activity;
	
	SearchTextWatcher(SelectCustomerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		String subs = activity.searchEdit.getText().toString();

		// 重置客户列表
		try {
			// Restoring from filteredList first means each keystroke filters the full list rather
			// than the previous result, and clearing the field leaves the full list.
			activity.customerList = activity.filteredList;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!subs.equals("") && !subs.isEmpty()) {
			try {
				activity.customerList = activity.filterCustomers(subs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		activity.customerAdapter = new CustomerListAdapter(activity, activity);
		activity.customerListView.setAdapter(activity.customerAdapter);
		// bind the click event to a customer item
		activity.customerListView
				.setOnItemClickListener(activity.itemClickListener);
	}
}
