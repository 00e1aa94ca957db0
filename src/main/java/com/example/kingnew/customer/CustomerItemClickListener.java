/*
 * Handles a tap on a customer list row by position. In select mode it returns the chosen customer
 * to the caller and closes the list, but refuses customers whose status is "0". Otherwise it opens
 * the customer's details screen. The position indexes activity.customers, which holds the rows
 * currently shown, possibly filtered by search.
 */
package com.example.kingnew.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Map;

class CustomerItemClickListener implements AdapterView.OnItemClickListener
{

    final CustomerListActivity activity;

    CustomerItemClickListener(CustomerListActivity customerlistactivity)
    {
        super();
        activity = customerlistactivity;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        if(activity.selectMode)
        {
            Map map = (Map)activity.customers.get(i);
            // A status of "0" marks a disabled customer: only a short toast is shown and the list
            // stays open.
            if(map.get("status").toString().equals("0"))
            {
                Toast.makeText(activity, "\u8BE5\u5BA2\u6237\u672A\u542F\u7528\uFF0C\u65E0\u6CD5\u9009\u62E9\uFF01", Toast.LENGTH_SHORT).show();
            } else
            {
                Intent intent = new Intent();
                intent.putExtra("storeUserName", map.get("customerName").toString());
                intent.putExtra("customerId", map.get("customerId").toString());
                intent.putExtra("accountval", map.get("accountval").toString());
                // setResult with RESULT_OK carries name, id and balance back to whichever screen
                // started this list for a result.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } else
        {
            Map map1 = (Map)activity.customers.get(i);
            Intent intent1 = new Intent(activity, com.example.kingnew.customer.CustomerMessageActivity.class);
            intent1.putExtra("customerName", map1.get("customerName").toString());
            intent1.putExtra("customerId", map1.get("customerId").toString());
            intent1.putExtra("customeraccount", map1.get("accountval").toString());
            activity.startActivity(intent1);
        }
    }
}
