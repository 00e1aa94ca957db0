/*
 * Each click posts message 1 to the activity's handler, removing any still-queued message 1 first
 * so rapid taps leave at most one pending.
 */
package com.example.kingnew.user;

import android.view.View;

class ResetPasswordResendClickListener implements View.OnClickListener {

    final ResetPasswordActivity activity;

    ResetPasswordResendClickListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.handler.obtainMessage();
        activity.handler.removeMessages(1);
        activity.handler.sendEmptyMessage(1);
    }
}
