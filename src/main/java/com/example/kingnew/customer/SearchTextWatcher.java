/*
 * Refilters the customer list on each edit of the search box. The shown rows restart from
 * activity.filteredCustomers and, for non-empty text, become activity.filterCustomers of that
 * text; the clear icon is shown only in that case. The result is stored in activity.customers,
 * which row taps index by position, and is pushed to the adapter.
 */
package com.example.kingnew.customer;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher
{

    final CustomerListActivity activity;

    SearchTextWatcher(CustomerListActivity customerlistactivity)
    {
        super();
        activity = customerlistactivity;
    }

    public void afterTextChanged(Editable editable)
    {
        String filterString = activity.searchInput.getText().toString();
        activity.customers = activity.filteredCustomers;
        if(!filterString.equals("") && !filterString.isEmpty())
        {
            activity.customers = activity.filterCustomers(filterString);
            activity.deleteInput.setVisibility(View.VISIBLE);
        } else
        {
            activity.deleteInput.setVisibility(View.GONE);
        }
        // The adapter is created on the first change if none exists yet; later changes only swap
        // its items and redraw.
        if(activity.customerAdapter == null)
        {
            activity.customerAdapter = new CustomerListAdapter(activity, activity, activity.customers);
            activity.customerAdapter.setItems(activity.customers);
            activity.customerListView.setAdapter(activity.customerAdapter);
        } else
        {
            activity.customerAdapter.setItems(activity.customers);
            activity.customerAdapter.notifyDataSetChanged();
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
