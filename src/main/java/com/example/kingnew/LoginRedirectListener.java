/*
 * Opens UserLoginActivity with "addskipbtn" as the string "false", then finishes MainActivity so
 * Back no longer returns to it; the effect matches LoginButtonListener, but this listener holds
 * the activity directly.
 */
package com.example.kingnew;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.user.UserLoginActivity;

class LoginRedirectListener implements View.OnClickListener {
    final MainActivity activity;

    LoginRedirectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.putExtra("addskipbtn", "false");
        activity.startActivity(intent);
        activity.finish();
    }
}
