/*
 * Handler callback that routes work by message code into the activity. Code 0 and code 1 each run
 * one activity step on the handler's thread.
 */
package com.example.kingnew.user;

import android.os.Handler;
import android.os.Message;

/**
 * Dispatches handler messages for the activity: message 0 calls
 * applyStatusBarStyle, message 1 commits the password change.
 */
class PasswordMessageCallback implements Handler.Callback {
    final ModifyPasswordActivity owner;

    PasswordMessageCallback(ModifyPasswordActivity activity) {
        this.owner = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.applyStatusBarStyle();
                break;
            case 1:
                owner.commitPassword();
                break;
        }
        // Returning true marks every message as handled, including codes other than 0 and 1, so
        // the Handler's own handleMessage is never reached.
        return true;
    }
}
