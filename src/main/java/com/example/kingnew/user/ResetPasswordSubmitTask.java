/*
 * Calls the activity's login in doInBackground and reads the outcome from its errorMessage field
 * in onPostExecute. A message is toasted and cleared. Otherwise the main screen opens with
 * addskipbtn set, any live login screen is finished, and this screen closes.
 */
package com.example.kingnew.user;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.MainActivity;
import com.example.kingnew.util.DelayedProgressTask;

class ResetPasswordSubmitTask extends DelayedProgressTask {

    final ResetPasswordActivity activity;

    ResetPasswordSubmitTask(ResetPasswordActivity activity, Context mContext) {
        super(mContext);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        activity.login();
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (activity.errorMessage != null) {
            Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
            activity.errorMessage = null;
        } else {

            Intent resetIntent = new Intent(activity, MainActivity.class);
            // The extra holds the string "false", not a boolean, so the receiver must read it as a
            // string.
            resetIntent.putExtra("addskipbtn", "false");
            activity.startActivity(resetIntent);
            if (UserLoginActivity.instance != null && !UserLoginActivity.instance.isFinishing()) {
                UserLoginActivity.instance.finish();
            }
            activity.finish();
        }
    }
}
