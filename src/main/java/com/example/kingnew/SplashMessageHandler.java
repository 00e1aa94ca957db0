/*
 * Drives SplashActivity's startup by message code on the handler's thread. Codes 0, 1 and 3 run
 * database setup, city loading and download progress, and 250 advances city progress. Code 2
 * chooses between the update dialog and continuing, while 1000 and 1001 leave the splash, to home
 * or to the guide choices.
 */
package com.example.kingnew;

import android.os.Handler;
import android.os.Message;

class SplashMessageHandler implements Handler.Callback {
    final SplashActivity activity;

    SplashMessageHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.initDatabase();
                break;
            case 1:
                activity.loadCityData();
                // notifyCityLoaded runs in the same message only after loadCityData returns.
                activity.notifyCityLoaded();
                break;
            case 2:
                if (activity.needsUpdate()) {
                    activity.showUpdateDialog();
                } else {
                    // offlineMode must be true, together with cityDataLoaded, before a 1000 or
                    // 1001 message takes effect.
                    activity.offlineMode = true;
                    activity.scheduleSplashDelay();
                }
                break;
            case 3:
                activity.updateDownloadProgress();
                break;
            case 250:
                activity.incrementCityProgress();
                break;
            case 1000:
                // Both flags must be set, and they are cleared before navigating, so a repeated
                // 1000 or 1001 does nothing. If either flag is false, the message is dropped and
                // not retried.
                if (activity.cityDataLoaded && activity.offlineMode) {
                    activity.cityDataLoaded = false;
                    activity.offlineMode = false;
                    activity.goHome();
                }
                break;
            case 1001:
                // Uses the same gate as 1000, but the exit goes to the guide choices instead of
                // home.
                if (activity.cityDataLoaded && activity.offlineMode) {
                    activity.cityDataLoaded = false;
                    activity.offlineMode = false;
                    activity.initGuideChoices();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
