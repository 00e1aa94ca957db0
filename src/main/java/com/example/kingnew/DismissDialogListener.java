/*
 * Dismisses MainActivity's exit dialog when the bound view is clicked, and leaves the activity
 * running.
 */
package com.example.kingnew;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}
