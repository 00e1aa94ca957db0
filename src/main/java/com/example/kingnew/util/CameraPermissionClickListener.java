/*
 * Opens the camera through PhotoSelect when camera and external-storage write permissions are both
 * already granted, and otherwise requests both together under request code 1.
 */
package com.example.kingnew.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

//点击拍照

class CameraPermissionClickListener implements View.OnClickListener {

    /**
     * Serves as the Context for the permission checks and as the Activity that requests
     * permissions.
     */
    final PhotoSelect photoSelect;

    CameraPermissionClickListener(PhotoSelect fragment) {

        this.photoSelect = fragment;
    }

    @Override

    public void onClick(View v) {

        if (ContextCompat.checkSelfPermission(photoSelect, Manifest.permission.CAMERA)

                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(photoSelect, Manifest.permission.WRITE_EXTERNAL_STORAGE)

                == PackageManager.PERMISSION_GRANTED) {

            photoSelect.openCamera();

        } else {

            // After this request, opening the camera depends on how the result for code 1 is
            // handled.
            ActivityCompat.requestPermissions(photoSelect, new String[]{

                    Manifest.permission.CAMERA,

                    Manifest.permission.WRITE_EXTERNAL_STORAGE

            }, 1);

        }

    }

}
