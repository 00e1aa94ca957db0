/*
 * Dialog listener that finishes the activity only on the positive button. Any other button value
 * matches no case and does nothing.
 */
package com.example.kingnew.user;

import android.content.DialogInterface;

/**
 * Finishes the activity when the dialog's positive button is pressed.
 */
class FinishOnConfirmListener implements DialogInterface.OnClickListener {
    final KingNewAbout owner;

    FinishOnConfirmListener(KingNewAbout about) {
        this.owner = about;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                owner.finish();
                break;
        }
    }
}
