/*
 * Confirms the tutorial prompt by closing the screen's progress dialog and handing the study page
 * to whatever app answers a view intent.
 */
package com.example.kingnew.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UserShuomingPositiveClickListener implements View.OnClickListener {

    final UserShuoming activity;

    UserShuomingPositiveClickListener(UserShuoming activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Off wifi the user agreed to play anyway: the dialog closes and the page opens.
        activity.progressDialog.dismiss();
        // The action string is the literal value of Intent.ACTION_VIEW.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://www.storehelp.example/storestudy.html"));
        activity.startActivity(intent);
    }
}
