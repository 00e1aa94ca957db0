/*
 * Click handler that starts a CustomerAddSubmitTask, so the activity's saveCustomer runs in the
 * background instead of on the UI thread.
 */
package com.example.kingnew.customer;

import android.view.View;

class CustomerAddSubmitClickListener implements View.OnClickListener {
    final CustomerAddActivity activity;

    CustomerAddSubmitClickListener(CustomerAddActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new CustomerAddSubmitTask(CustomerAddSubmitClickListener.this, activity).execute();
    }
}
