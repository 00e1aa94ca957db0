/*
 * Opens the customer creation screen from the customer list for a result under request code 1. It
 * tells that screen it came from the list and whether the list is in select mode.
 */
package com.example.kingnew.customer;

import android.content.Intent;
import android.view.View;

class AddCustomerClickListener implements View.OnClickListener
{
    final CustomerListActivity activity;

    AddCustomerClickListener(CustomerListActivity customerlistactivity)
    {
        super();
        activity = customerlistactivity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, com.example.kingnew.customer.CustomerAddActivity.class);
        intent.putExtra("comeFromList", true);
        intent.putExtra("isFromSelect", activity.selectMode);
        activity.startActivityForResult(intent, 1);
    }
}
