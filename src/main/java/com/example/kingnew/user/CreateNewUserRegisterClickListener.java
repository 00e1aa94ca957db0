/*
 * Each click of the register button starts a new registration task, passing this listener so the
 * task can reach the activity.
 */
package com.example.kingnew.user;

import android.view.View;

class CreateNewUserRegisterClickListener implements View.OnClickListener {

    final CreateNewUserActivity activity;
    CreateNewUserRegisterClickListener(CreateNewUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new CreateNewUserRegisterTask(this, activity).execute();
    }
}
