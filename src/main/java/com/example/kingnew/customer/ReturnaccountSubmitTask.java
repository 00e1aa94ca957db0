/*
 * Submits the repayment in the background through the activity's submitReturn. Then, on the UI
 * thread, it shows and clears any errorMessage, or it returns RESULT_OK with issuccess set to true
 * to the caller and closes the screen.
 */
package com.example.kingnew.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class ReturnaccountSubmitTask extends DelayedProgressTask {
    final ReturnaccountSubmitClickListener outer;

    ReturnaccountSubmitTask(ReturnaccountSubmitClickListener outer,Context context){
        super(context);
        this.outer = outer;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        outer.activity.submitReturn();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (outer.activity.errorMessage != null) {
            Toast.makeText(outer.activity, outer.activity.errorMessage, Toast.LENGTH_LONG).show();
            // Clearing stops the next attempt from reporting this error again, and the screen
            // stays open so the user can retry.
            outer.activity.errorMessage = null;
        } else {
            Intent intent  = new Intent();
            intent.putExtra("issuccess", true);
            outer.activity.setResult(Activity.RESULT_OK, intent);
            outer.activity.finish();
            Toast.makeText(outer.activity, "还款成功", Toast.LENGTH_LONG).show();
        }
    }

}
