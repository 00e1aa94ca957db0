/*
 * Background task that runs the activity's customer submission and then reports the outcome on the
 * UI thread. The activity's errorMessage and response fields carry the result between the two
 * phases. A non-null errorMessage is shown and then cleared. Otherwise the importResult entry of
 * the response decides the success toast, and the screen moves to the customer list.
 */
package com.example.kingnew.customer;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

import org.json.JSONException;

class ContactImportTask extends DelayedProgressTask {
    final ContactImportClickListener outer;

    ContactImportTask(ContactImportClickListener outer, Context context){
        super(context);
        this.outer = outer;
    }

    /**
     * Always returns null; the result travels through activity fields instead.
     */
    protected String doImport(Object... params) {
        outer.activity.submitCustomers();
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doImport(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (outer.activity.errorMessage != null) {
            Toast.makeText(outer.activity, outer.activity.errorMessage, Toast.LENGTH_LONG).show();
            // Cleared so that a later run does not show the same error again.
            outer.activity.errorMessage = null;
        } else {
            try {
                // Comparing against the literal avoids a null check; any value other than the
                // string true skips the toast but still navigates.
                if ("true".equals(outer.activity.response.getString("importResult"))) {
                    Toast.makeText(outer.activity, "添加成功", Toast.LENGTH_LONG).show();
                }
                Intent intent = new Intent(outer.activity, CustomerListActivity.class);
                outer.activity.startActivity(intent);
                outer.activity.finish();
            } catch (JSONException e) {
                Toast.makeText(outer.activity, "添加异常", Toast.LENGTH_LONG).show();
            }
        }
    }


}
