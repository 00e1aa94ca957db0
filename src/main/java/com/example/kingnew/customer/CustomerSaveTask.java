/*
 * Saves a customer in the background, then chooses where to go based on how the add screen was
 * opened. If saveCustomer set an error message, it is shown and cleared and the screen stays open.
 * On success the screen always finishes, after one of the flag-driven actions.
 */
package com.example.kingnew.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class CustomerSaveTask extends DelayedProgressTask {
    final CustomerSaveClickListener owner;

    CustomerSaveTask(CustomerSaveClickListener owner, Context context){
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
            owner.activity.errorMessage = null;
        } else {
            // The flags are checked in order: isEdit first, then the not-from-list case, then
            // isFromSelect. When isFromList is true and isFromSelect is false, the screen just
            // closes with no toast and no result.
            if (owner.activity.isEdit) {
                Intent intent = new Intent();
                intent.putExtra("issuccess", true);
                owner.activity.setResult(Activity.RESULT_OK, intent);
                Toast.makeText(owner.activity, "保存成功", Toast.LENGTH_LONG).show();
            } else if (!owner.activity.isFromList) {
                Intent intent = new Intent(owner.activity, CustomerListActivity.class);
                owner.activity.startActivity(intent);
                Toast.makeText(owner.activity, "添加成功", Toast.LENGTH_LONG).show();
            } else if (owner.activity.isFromSelect) {
                Intent intent = new Intent();
                intent.putExtra("storeUserName", owner.activity.username.getText().toString());
                intent.putExtra("customerId", owner.activity.customerId);
                // The new customer goes back with accountval set to the string 0.
                intent.putExtra("accountval", "0");
                owner.activity.setResult(Activity.RESULT_OK, intent);
            }
            owner.activity.finish();
        }
    }
}
