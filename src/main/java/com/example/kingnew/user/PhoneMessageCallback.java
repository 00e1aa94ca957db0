/*
 * Handler callback that routes work by message code into the activity. Code 0 fetches a
 * verification code and code 1 submits the change, both on the handler's thread.
 */
package com.example.kingnew.user;

import android.os.Handler;
import android.os.Message;

/**
 * Dispatches handler messages for the activity: message 0 requests
 * the verification code, message 1 submits the phone number change.
 */
class PhoneMessageCallback implements Handler.Callback {
    final ModifyPhoneNumerActivity owner;

    PhoneMessageCallback(ModifyPhoneNumerActivity activity) {
        this.owner = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.requestVerifyCode();
                break;
            case 1:
                owner.submitChangePhone();
                break;
        }
        // Returning true for every code, including unknown ones, stops the Handler from falling
        // back to its own handleMessage.
        return true;
    }
}
