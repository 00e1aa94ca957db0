/*
 * Places a call to the number in the telephone view when CALL_PHONE is already granted. Otherwise
 * it requests the permission with request code 1, and the message activity handles the answer; the
 * dialog is dismissed in both cases.
 */
package com.example.kingnew.supplier;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

class CallPermissionClickListener implements View.OnClickListener {
    final CallDialogClickListener callDialog;

    CallPermissionClickListener(CallDialogClickListener callDialog) {
        this.callDialog = callDialog;
    }

    @Override
    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(this.callDialog.activity,
                "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            // The request returns at once; if the user grants it, the call is placed later from
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this.callDialog.activity,
                    new String[]{"android.permission.CALL_PHONE"}, 1);
        } else {
            this.callDialog.activity
                    .callPhone(this.callDialog.activity.telephone.getText().toString());
        }
        this.callDialog.activity.dialog.dismiss();
    }
}
