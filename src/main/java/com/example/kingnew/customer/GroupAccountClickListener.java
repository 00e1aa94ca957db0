/*
 * Opens the group account list for the customer on the details screen, passing the id, balance and
 * name held in the activity's fields. The details screen stays open underneath.
 */
package com.example.kingnew.customer;

import android.content.Intent;
import android.view.View;

class GroupAccountClickListener implements View.OnClickListener
{

    final CustomerMessageActivity activity;

    GroupAccountClickListener(CustomerMessageActivity customermessageactivity)
    {
        super();
        activity = customermessageactivity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, com.example.kingnew.customer.CustomerGetGroupaccountListActivity.class);
        intent.putExtra("customerId", activity.customerId);
        intent.putExtra("customeraccountval", activity.customerAccount);
        intent.putExtra("customername", activity.customerName);
        activity.startActivity(intent);
    }
}
