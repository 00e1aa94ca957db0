/*
 * Opens the system image picker from the photo-selection fragment, so the chosen picture comes
 * back through that fragment's result callback.
 */
package com.example.kingnew.util;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

//从相册选择

class SelectPhotoClickListener implements View.OnClickListener {

    final PhotoSelect photoSelect;

    SelectPhotoClickListener(PhotoSelect fragment) {

        this.photoSelect = fragment;
    }

    @Override

    public void onClick(View v) {

        // Request code 1 is the gallery branch of PhotoSelect's onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Started from the fragment rather than its activity, so the result is delivered to the
        // fragment.
        photoSelect.startActivityForResult(intent, 1);

    }

}
