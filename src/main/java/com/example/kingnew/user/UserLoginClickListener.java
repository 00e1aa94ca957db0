/*
 * Starts a fresh UserLoginTask on each click, handing this listener in so the task can reach the
 * login activity.
 */
package com.example.kingnew.user;

import android.view.View;

class UserLoginClickListener implements View.OnClickListener {

    final UserLoginActivity activity;

    UserLoginClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new UserLoginTask(this, activity).execute();
    }
}
