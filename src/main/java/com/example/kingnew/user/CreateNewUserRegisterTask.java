/*
 * Runs the registration step in doInBackground and reports the outcome in onPostExecute. An error
 * message stored on the activity is shown and cleared. Otherwise success is shown and login is
 * attempted. If login also leaves no error, the main screen opens, and this screen and any live
 * login screen close.
 */
package com.example.kingnew.user;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.MainActivity;
import com.example.kingnew.util.DelayedProgressTask;

class CreateNewUserRegisterTask extends DelayedProgressTask {

    final CreateNewUserRegisterClickListener parent;

    CreateNewUserRegisterTask(CreateNewUserRegisterClickListener parent, Context mContext) {
        super(mContext);
        this.parent = parent;
    }

    /**
     * Always returns null, so the outcome travels through the activity's errorMessage field
     * instead of the return value.
     */
    protected String register(Object... params) {
        parent.activity.applyStatusBarStyle();
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return register(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // errorMessage is the only signal read here, and null means the preceding step succeeded.
        if (parent.activity.errorMessage != null) {
            Toast.makeText(parent.activity, parent.activity.errorMessage, Toast.LENGTH_LONG).show();

            parent.activity.errorMessage = null;
        } else {
            Toast.makeText(parent.activity, "注册成功", Toast.LENGTH_LONG).show();
            // Cleared before login, so any message found afterwards comes from login and not from
            // an earlier step.
            parent.activity.errorMessage = null;
            parent.activity.login();
            if (parent.activity.errorMessage != null) {
                Toast.makeText(parent.activity, parent.activity.errorMessage, Toast.LENGTH_LONG).show();
                parent.activity.errorMessage = null;
            } else {
                Intent createIntent = new Intent(parent.activity, MainActivity.class);
                parent.activity.startActivity(createIntent);
                parent.activity.finish();
                // The login screen is reached through its static instance and may already be gone
                // or finishing, so both cases are checked before finishing it.
                if (UserLoginActivity.instance != null && !UserLoginActivity.instance.isFinishing()) {
                    UserLoginActivity.instance.finish();
                }
            }
        }
    }
}
