/*
 * Click listener that reaches the activity through the dialog listener's activity field. It checks
 * CALL_PHONE at click time, so a permission granted after the dialog opened takes effect on the
 * next click.
 */
package com.example.kingnew.user;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Requests CALL_PHONE permission if it is missing, otherwise dials
 * the number shown in the dialog's text. The dialog is dismissed
 * in both cases.
 */
class CallPhonePermissionListener implements View.OnClickListener {
    final KingNewAboutDialogClickListener owner;

    CallPhonePermissionListener(KingNewAboutDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int granted = ContextCompat.checkSelfPermission(owner.activity, Manifest.permission.CALL_PHONE);
        if (granted != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous and this branch never dials, so even if the user grants
            // the permission now, the number is dialled only on a later click. Request code 1 tags
            // this request in the permission result.
            ActivityCompat.requestPermissions(owner.activity,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            owner.activity.callPhone(owner.activity.callText.getText().toString());
        }
        owner.activity.updateDialog.dismiss();
    }
}
