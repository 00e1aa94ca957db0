/*
 * Loads the customer list in the background and binds it to CustomerListActivity's list view. The
 * background step reads and writes the activity's customers, filteredCustomers and initialized
 * fields. onPostExecute then either shows errorMessage or sets emptyImage's visibility and creates
 * or refreshes the CustomerListAdapter.
 */
package com.example.kingnew.customer;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class CustomerListLoadTask extends DelayedProgressTask{
    final CustomerListActivity activity;
    final String keyword;
    CustomerListLoadTask(CustomerListActivity activity,Context context,String keyword){
        super(context);
        this.activity=activity;
        this.keyword=keyword;
    }
    protected String runInBackground(Object... params) {
        // When initialized is set or the keyword is empty, the full list is loaded and initialized
        // is cleared. Otherwise the full list is kept in filteredCustomers and customers receives
        // filterCustomers(keyword). keyword must not be null.
        if (activity.initialized || keyword.equals("")) {
            activity.customers = activity.loadCustomers();
            activity.filteredCustomers = activity.customers;
            activity.initialized = false;
        } else {
            activity.customers = activity.loadCustomers();
            activity.filteredCustomers = activity.customers;
            activity.customers = activity.filterCustomers(keyword);
        }
        return null;
    }
    @Override
    protected Object doInBackground(Object[] params) {
        return runInBackground(params);
    }
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (activity.errorMessage != null) {
            Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
            activity.errorMessage = null;
            // An error also shows the empty image, and the adapter keeps whatever rows it held
            // before.
            activity.emptyImage.setVisibility(View.VISIBLE);
        } else {
            if (activity.customers.size() == 0) {
                activity.emptyImage.setVisibility(View.VISIBLE);
            } else {
                activity.emptyImage.setVisibility(View.GONE);
            }
            // The adapter is built once and reused; later loads hand it the new list and call
            // notifyDataSetChanged.
            if (activity.customerAdapter == null) {
                activity.customerAdapter = new CustomerListAdapter(activity, activity,activity.customers);
                activity.customerAdapter.setItems(activity.customers);
                activity.customerListView.setAdapter(activity.customerAdapter);
            } else {
                activity.customerAdapter.setItems(activity.customers);
                activity.customerAdapter.notifyDataSetChanged();
            }
        }
    }
}
