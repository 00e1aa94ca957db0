/*
 * Click handler that starts a CustomerSaveTask, which runs the activity's saveCustomer in the
 * background when the save control is tapped.
 */
package com.example.kingnew.customer;

import android.view.View;

class CustomerSaveClickListener implements View.OnClickListener {
    final CustomerAddActivity activity;

    CustomerSaveClickListener(CustomerAddActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new CustomerSaveTask(CustomerSaveClickListener.this, activity).execute();
    }
}
