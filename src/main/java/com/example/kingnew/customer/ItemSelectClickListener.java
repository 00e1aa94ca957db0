/*
 * Handles a tap on one row's layout in CustomerListAdapter, with the position fixed when the row
 * was bound. It behaves like CustomerItemClickListener but reads the row from the adapter's items.
 * In select mode it returns the customer to the caller unless the status is "0"; otherwise it
 * opens the details screen.
 */
package com.example.kingnew.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

class ItemSelectClickListener implements View.OnClickListener
{
    final CustomerListAdapter adapter;
    /**
     * Captured at bind time; the adapter replaces this listener whenever a recycled row is
     * rebound.
     */
    final int position;

    ItemSelectClickListener(CustomerListAdapter customerlistadapter, int i)
    {
        super();
        adapter = customerlistadapter;
        position = i;
    }

    public void onClick(View view)
    {
        if(adapter.activity.selectMode)
        {
            Map map = (Map)adapter.items.get(position);
            if(map.get("status").toString().equals("0"))
            {
                Toast.makeText(adapter.activity, "\u8BE5\u5BA2\u6237\u672A\u542F\u7528\uFF0C\u65E0\u6CD5\u9009\u62E9\uFF01", Toast.LENGTH_SHORT).show();
            } else
            {
                Intent intent = new Intent();
                intent.putExtra("storeUserName", map.get("customerName").toString());
                intent.putExtra("customerId", map.get("customerId").toString());
                // Name, id and balance are passed as strings, and setResult only reaches a caller
                // that started this list for a result.
                intent.putExtra("accountval", map.get("accountval").toString());
                adapter.activity.setResult(Activity.RESULT_OK, intent);
                adapter.activity.finish();
            }
        } else
        {
            Map map1 = (Map)adapter.items.get(position);
            Intent intent1 = new Intent(adapter.activity, com.example.kingnew.customer.CustomerMessageActivity.class);
            intent1.putExtra("customerName", map1.get("customerName").toString());
            intent1.putExtra("customerId", map1.get("customerId").toString());
            intent1.putExtra("customeraccount", map1.get("accountval").toString());
            adapter.activity.startActivity(intent1);
        }
    }
}
