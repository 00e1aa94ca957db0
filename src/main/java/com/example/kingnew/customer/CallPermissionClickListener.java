/*
 * Runs the call from the confirmation dialog. It requests CALL_PHONE if that permission is not
 * granted, otherwise it dials the activity's phone number, and it closes the dialog in both cases.
 */
package com.example.kingnew.customer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

class CallPermissionClickListener implements View.OnClickListener {
    final CallNumberClickListener outer;

    CallPermissionClickListener(CallNumberClickListener outer){
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {

        if (ContextCompat.checkSelfPermission(outer.activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 marks this request for the activity's permission result callback;
            // this branch places no call.
            ActivityCompat.requestPermissions(outer.activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            outer.activity.callPhone(outer.activity.phoneText.getText().toString());
        }
        outer.activity.alertDialog.dismiss();

    }
}
