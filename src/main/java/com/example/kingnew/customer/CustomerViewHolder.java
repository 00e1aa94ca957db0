/*
 * Holds the views of one customer list row, so CustomerListAdapter looks them up once per inflated
 * row and reuses them through the view tag.
 */
package com.example.kingnew.customer;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CustomerViewHolder
{

    public TextView nameView;
    public TextView phoneView;
    public TextView accountView;
    public Button returnButton;
    public LinearLayout itemLayout;
    final CustomerListActivity activity;

    public CustomerViewHolder(CustomerListActivity customerlistactivity)
    {
        super();
        activity = customerlistactivity;
    }
}
