/*
 * Opens the repayment screen with the tapped row's "customermessage" text. It uses request code 3,
 * distinct from the code 1 used for adding a customer.
 */
package com.example.kingnew.customer;

import android.content.Intent;
import android.view.View;

import java.util.Map;

class ReturnAccountClickListener implements View.OnClickListener
{
    final CustomerListAdapter adapter;
    final int position;

    ReturnAccountClickListener(CustomerListAdapter customerlistadapter, int i)
    {
        super();
        adapter = customerlistadapter;
        position = i;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(adapter.activity, com.example.kingnew.customer.CustomerReturnaccountAddActivity.class);
        intent.putExtra("customermes", ((Map)adapter.items.get(position)).get("customermessage").toString());
        adapter.activity.startActivityForResult(intent, 3);
    }
}
