/*
 * Runs the activity's saveCustomer in the background and then acts on the UI thread. If
 * saveCustomer set an errorMessage, that message is shown; otherwise a success toast appears and
 * the form is cleared so another customer can be entered.
 */
package com.example.kingnew.customer;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class CustomerAddSubmitTask extends DelayedProgressTask {
    final CustomerAddSubmitClickListener owner;

    CustomerAddSubmitTask(CustomerAddSubmitClickListener owner, Context context){
        super(context);
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object... params) {
        owner.activity.saveCustomer();
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (owner.activity.errorMessage != null) {
            Toast.makeText(owner.activity, owner.activity.errorMessage, Toast.LENGTH_LONG).show();
            // Reset so that the next submission starts with no stale error.
            owner.activity.errorMessage = null;
        } else {
            Toast.makeText(owner.activity, "添加成功", Toast.LENGTH_LONG).show();
            owner.activity.clearForm();
        }
    }
}
