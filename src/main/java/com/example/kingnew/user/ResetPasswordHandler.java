/*
 * Dispatches messages on the reset screen's handler by what: 0 starts the login task, 1 calls
 * applyStatusBarStyle and 2 sends the verification code. Other codes do nothing.
 */
package com.example.kingnew.user;

import android.os.Handler;
import android.os.Message;

class ResetPasswordHandler implements Handler.Callback {

    final ResetPasswordActivity activity;

    ResetPasswordHandler(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.startLoginTask();
                break;
            case 1:
                activity.applyStatusBarStyle();
                break;
            case 2:
                activity.sendVerifyCode();
                break;
            default:
                break;
        }
        // Returning true for every message, unknown ones included, marks it handled, so the
        // Handler's own handleMessage is skipped.
        return true;
    }
}
