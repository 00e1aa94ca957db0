/*
 * Opens WebViewActivity on top of the registration screen without finishing it, so back returns to
 * registration.
 */
package com.example.kingnew.user;

import android.content.Intent;
import android.view.View;

class CreateNewUserWebViewClickListener implements View.OnClickListener {

    final CreateNewUserActivity activity;

    CreateNewUserWebViewClickListener(CreateNewUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent createIntent = new Intent(activity, WebViewActivity.class);
        activity.startActivity(createIntent);
    }
}
