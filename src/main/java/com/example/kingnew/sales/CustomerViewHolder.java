/*
 * Holds the two text views of one customer row, kept as the row's tag for reuse.
 */
package com.example.kingnew.sales;

import android.widget.TextView;

public final class CustomerViewHolder {
	public TextView nameText;
	public TextView accountText;
	
	final SelectCustomerListActivity activity;
	public CustomerViewHolder( SelectCustomerListActivity activity) {
		this.activity = activity;
	}
}
