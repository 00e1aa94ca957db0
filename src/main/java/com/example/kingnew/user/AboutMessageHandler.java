/*
 * Handler that ignores the message contents: on any message it asks the owning activity whether an
 * update is needed and, only if so, shows its update dialog.
 */
package com.example.kingnew.user;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the update dialog when the activity reports that an update is needed.
 */
class AboutMessageHandler extends Handler {
    final KingNewAbout owner;

    AboutMessageHandler(KingNewAbout about) {
        this.owner = about;
    }

    @Override
    public void handleMessage(Message message) {
        if (owner.needsUpdate()) {
            owner.showUpdateDialog();
        }
    }
}
