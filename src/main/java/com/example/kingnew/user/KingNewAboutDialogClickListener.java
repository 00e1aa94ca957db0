/*
 * Shows a custom dialog on the about screen. The dialog is built only on the first click and
 * cached in the activity's updateDialog, so later clicks just show it again.
 */
package com.example.kingnew.user;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.example.kingnew.R;

class KingNewAboutDialogClickListener implements View.OnClickListener {

    final KingNewAbout activity;

    KingNewAboutDialogClickListener(KingNewAbout activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (activity.updateDialog == null) {
            activity.updateDialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
            activity.updateDialog.show();
            Window window = activity.updateDialog.getWindow();
            window.setContentView(R.layout.dialog_bohao_layout);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Dialog takes 70% of the screen width
            lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.7);
            window.setAttributes(lp);

            // Both buttons come from dialog_bohao_layout, so these lookups must stay after
            // setContentView or they find nothing.
            Button notUpdate = (Button) activity.updateDialog.findViewById(R.id.negativeButton);
            Button update = (Button) activity.updateDialog.findViewById(R.id.positiveButton);

            // The button in update (positiveButton) gets DismissDialogListener and notUpdate
            // (negativeButton) gets CallPhonePermissionListener. Both are given this listener, not
            // the activity.
            update.setOnClickListener(new DismissDialogListener(this));

            notUpdate.setOnClickListener(new CallPhonePermissionListener(this));

        } else {
            activity.updateDialog.show();
        }
    }

}
