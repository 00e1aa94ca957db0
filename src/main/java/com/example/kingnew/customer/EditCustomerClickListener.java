/*
 * Opens the customer editor by passing the shown customer's id to CustomerAddActivity. It then
 * finishes the details screen, so going back from the editor does not return to it.
 */
package com.example.kingnew.customer;

import android.content.Intent;
import android.view.View;

class EditCustomerClickListener implements View.OnClickListener
{

    final CustomerMessageActivity activity;

    EditCustomerClickListener(CustomerMessageActivity customermessageactivity)
    {
        super();
        activity = customermessageactivity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, com.example.kingnew.customer.CustomerAddActivity.class);
        intent.putExtra("customerId", activity.customerId);
        activity.startActivity(intent);
        activity.finish();
    }
}
