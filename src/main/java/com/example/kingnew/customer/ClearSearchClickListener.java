/*
 * Empties the customer list's search box when its clear control is tapped, leaving any refiltering
 * to whatever watches that text.
 */
package com.example.kingnew.customer;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener
{
    final CustomerListActivity activity;

    ClearSearchClickListener(CustomerListActivity customerlistactivity)
    {
        super();
        activity = customerlistactivity;
    }

    public void onClick(View view)
    {
        activity.searchInput.setText("");
    }
}
