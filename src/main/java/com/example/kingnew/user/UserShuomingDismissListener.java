/*
 * Dismisses the activity's progressDialog on click. progressDialog must already be assigned, since
 * it is used without a null check.
 */
package com.example.kingnew.user;

import android.view.View;

class UserShuomingDismissListener implements View.OnClickListener {

    final UserShuoming activity;

    UserShuomingDismissListener(UserShuoming activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressDialog.dismiss();
    }

}
