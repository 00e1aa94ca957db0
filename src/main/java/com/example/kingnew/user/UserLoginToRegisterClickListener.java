/*
 * Opens the registration screen from login with the isFromLogin extra set to the string "true".
 * The login screen is not finished, so it stays underneath.
 */
package com.example.kingnew.user;

import android.content.Intent;
import android.view.View;

class UserLoginToRegisterClickListener implements View.OnClickListener {

    final UserLoginActivity activity;

    UserLoginToRegisterClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent createIntent = new Intent(activity, CreateNewUserActivity.class);
        createIntent.putExtra("isFromLogin", "true");
        activity.startActivity(createIntent);
    }
}
