/*
 * Runs MainActivity work by message code on the handler's thread. Code 0 loads data, 1 rechecks
 * login and then redraws, 2 only redraws, 3 uploads the store, and unknown codes are ignored.
 */
package com.example.kingnew;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler implements Handler.Callback {
    final MainActivity activity;

    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.initData();
                break;
            case 1:
                activity.checkLoginState();
                // In codes 1 and 2, refreshOnUi always runs before refreshView.
                activity.refreshOnUi();
                activity.refreshView();
                break;
            case 2:
                activity.refreshOnUi();
                activity.refreshView();
                break;
            case 3:
                activity.uploadStore();
                break;
            default:
                break;
        }
        // Returning true marks every message, known or not, as handled.
        return true;
    }
}
