/*
 * Runs doLogin on the login activity, then reads its errorMessage field. An error is toasted and
 * cleared. On success the screen just closes when resetPassword is set; otherwise the main screen
 * starts with a cleared top, this screen finishes and a success toast shows.
 */
package com.example.kingnew.user;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.MainActivity;
import com.example.kingnew.util.DelayedProgressTask;

class UserLoginTask extends DelayedProgressTask {

    final UserLoginClickListener parent;

    UserLoginTask(UserLoginClickListener parent, Context mContext) {
        super(mContext);
        this.parent = parent;
    }

    /**
     * Always returns null, so errorMessage is the only result channel.
     */
    protected String login(Object... params) {
        parent.activity.doLogin();
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return login(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (parent.activity.errorMessage != null) {
            Toast.makeText(parent.activity, parent.activity.errorMessage, Toast.LENGTH_LONG).show();

            parent.activity.errorMessage = null;
        } else {
            if (parent.activity.resetPassword) {
                parent.activity.finish();
            } else {
                Intent loginIntent = new Intent(parent.activity, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in its
                // task instead of stacking a new one on top.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                parent.activity.startActivity(loginIntent);
                parent.activity.finish();
                Toast.makeText(parent.activity, "登录成功",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
