/*
 * Handles the exit dialog's buttons. Only the positive button finishes MainActivity; negative,
 * neutral or any other value falls to default and does nothing.
 */
package com.example.kingnew;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
