/*
 * Declines the update: it closes the dialog, switches SplashActivity to offline mode and schedules
 * the splash delay.
 */
package com.example.kingnew;

import android.view.View;

class SplashSkipClickListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashSkipClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateDialog.dismiss();
        activity.offlineMode = true;
        activity.scheduleSplashDelay();
    }
}
