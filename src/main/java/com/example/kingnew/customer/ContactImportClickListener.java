/*
 * Click handler that starts a ContactImportTask, so the activity's submitCustomers runs off the UI
 * thread.
 */
package com.example.kingnew.customer;

import android.view.View;

class ContactImportClickListener implements View.OnClickListener {
    final CustomerTongXunListActivity activity;

    ContactImportClickListener(CustomerTongXunListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ContactImportTask(ContactImportClickListener.this, activity).execute();
    }
}
