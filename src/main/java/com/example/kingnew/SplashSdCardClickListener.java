/*
 * Handles the accept button of the update dialog. When external storage is mounted, the dialog
 * closes and the download of HomeMenuConfig.downloadUrl starts. Otherwise a Toast asks for an SD
 * card and the splash goes on in offline mode.
 */
package com.example.kingnew;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.HomeMenuConfig;

class SplashSdCardClickListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashSdCardClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //判断sd卡可用性
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            activity.updateDialog.dismiss();
            activity.startDownload(HomeMenuConfig.downloadUrl);
        } else {
            Toast.makeText(activity, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
            activity.offlineMode = true;
            activity.scheduleSplashDelay();
        }
    }
}
