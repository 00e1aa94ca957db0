/*
 * Forwards connectivity broadcasts to the owning MainActivity. When a broadcast arrives and the
 * network is available, it queues message 1 on the activity's uiHandler. Broadcasts that arrive
 * while the device is offline do nothing.
 */
package com.example.kingnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.kingnew.util.NetworkUtil;

/**
 * When the network comes back, the home screen rechecks the login state (message 1).
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    final MainActivity activity;

    NetworkChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Dropping any message 1 still waiting means a burst of broadcasts leaves only one
            // recheck pending.
            activity.uiHandler.removeMessages(1);
            activity.uiHandler.sendEmptyMessage(1);
        }
    }
}
