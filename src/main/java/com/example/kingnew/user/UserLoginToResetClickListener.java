/*
 * Opens ResetPasswordActivity from the login screen with no extras, leaving the login screen open
 * underneath it.
 */
package com.example.kingnew.user;

import android.content.Intent;
import android.view.View;

class UserLoginToResetClickListener implements View.OnClickListener {

    final UserLoginActivity activity;

    UserLoginToResetClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent resetIntent = new Intent(activity, ResetPasswordActivity.class);
        activity.startActivity(resetIntent);
    }
}
