/*
 * Forwards each click straight to the activity's commitFeedback, with no checks of its own.
 */
package com.example.kingnew.user;

import android.view.View;

class UserFeedbackSubmitClickListener implements View.OnClickListener {

    final UserFeedbackActivity activity;

    UserFeedbackSubmitClickListener(UserFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commitFeedback();
    }
}
