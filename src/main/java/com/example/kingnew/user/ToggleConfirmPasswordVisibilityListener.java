/*
 * Click listener that flips one flag on the activity and applies the matching transformation and
 * icon to the new-password field. The flag is the only state, so its value at startup decides what
 * the first click does.
 */
package com.example.kingnew.user;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.example.kingnew.R;

/**
 * Toggles the new-password field between masked and plain text
 * and swaps the eye-open/eye-close icon to match.
 */
class ToggleConfirmPasswordVisibilityListener implements View.OnClickListener {
    final ModifyPasswordActivity owner;

    ToggleConfirmPasswordVisibilityListener(ModifyPasswordActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is read before it is flipped. When it is true, this click shows the plain text,
        // and afterwards the flag is false while the text stays visible.
        if (owner.newPasswordVisible) {
            owner.newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            owner.toggleNewImage.setBackgroundResource(R.drawable.icon_eye_open);
        } else {
            owner.newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            owner.toggleNewImage.setBackgroundResource(R.drawable.icon_eye_close);
        }
        // Changing the transformation method can move the cursor, so it is put back after the last
        // character.
        owner.newPasswordEdit.setSelection(owner.newPasswordEdit.length());
        owner.newPasswordVisible = !owner.newPasswordVisible;
    }
}
