/*
 * Dialog button listener that guards the download on storage state. The APK is written under the
 * external storage directory, so nothing is started unless that storage is mounted.
 */
package com.example.kingnew.user;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

/**
 * Starts the APK download if external storage is mounted,
 * otherwise tells the user that the SD card is unavailable.
 */
class DownloadClickListener implements DialogInterface.OnClickListener {
    final KingNewAbout owner;

    DownloadClickListener(KingNewAbout about) {
        this.owner = about;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            // The URL comes from the update info held by the activity, which must be set before
            // this button can be pressed.
            owner.downloadApk(owner.updateInfo.getUrl());
        } else {
            Toast.makeText(owner, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }
}
