/*
 * The onClick body is empty, so pressing a button wired to this listener runs no code of its own.
 * The stored owner reference is not read.
 */
package com.example.kingnew.user;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing.
 */
class IgnoreDialogClickListener implements DialogInterface.OnClickListener {
    final KingNewAbout owner;

    IgnoreDialogClickListener(KingNewAbout about) {
        this.owner = about;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
