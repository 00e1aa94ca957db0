package com.example.kingnew.sales;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

/**
 * Loads the customer list off the UI thread, then binds it to the list view once the load is done.
 */
class CustomerLoadTask extends DelayedProgressTask {

	final SelectCustomerListActivity activity;
	
	CustomerLoadTask(SelectCustomerListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {

		try {
			activity.customerList = activity.loadCustomers();
			// Both fields point at the same list; filteredList keeps the full list so the search
			// watcher can restore it after filtering.
			activity.filteredList = activity.customerList;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return activity.customerList;
	}

	@Override
	protected void onPostExecute(Object result) {

		super.onPostExecute(result);
		
		// A non-null searchKey is shown as a toast and then cleared, and the list is not bound on
		// that pass.
		if (activity.searchKey != null)
		{
			Toast.makeText(activity, activity.searchKey, Toast.LENGTH_LONG).show();
			activity.searchKey = null;
		}
		else
		{				
			if (activity.customerList.size() == 0)
			{
				activity.emptyImage.setVisibility(View.VISIBLE);
			}
			
			activity.customerAdapter = new CustomerListAdapter(activity, activity);
			activity.customerListView.setAdapter(activity.customerAdapter);
		}		
	}
}
