/*
 * Handles the login button that UserInfoLoader adds when no user row exists. It opens
 * UserLoginActivity with "addskipbtn" set to the string "false", then finishes MainActivity.
 */
package com.example.kingnew;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.user.UserLoginActivity;

class LoginButtonListener implements View.OnClickListener {
    final UserInfoLoader loader;

    LoginButtonListener(UserInfoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(loader.activity, UserLoginActivity.class);
        intent.putExtra("addskipbtn", "false");
        loader.activity.startActivity(intent);
        loader.activity.finish();
    }
}
