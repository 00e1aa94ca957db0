/*
 * Closes the progress dialog first and then starts installation, so the dialog is gone before the
 * installer runs.
 */
package com.example.kingnew.user;

/**
 * Cancels the download dialog and installs the downloaded APK.
 */
class CancelDownloadRunnable implements Runnable {
    final KingNewAbout owner;

    CancelDownloadRunnable(KingNewAbout about) {
        this.owner = about;
    }

    @Override
    public void run() {
        owner.progressDialog.cancel();
        owner.installApk();
    }
}
