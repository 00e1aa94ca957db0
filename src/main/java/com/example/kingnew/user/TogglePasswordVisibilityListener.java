/*
 * Click listener that flips one flag on the activity and applies the matching transformation and
 * icon to the old-password field. The flag is the only state, so its starting value decides what
 * the first click does.
 */
package com.example.kingnew.user;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.example.kingnew.R;

/**
 * Toggles the old-password field between masked and plain text
 * and swaps the eye-open/eye-close icon to match.
 */
class TogglePasswordVisibilityListener implements View.OnClickListener {
    final ModifyPasswordActivity owner;

    TogglePasswordVisibilityListener(ModifyPasswordActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is tested before being inverted. When it is true, the text becomes visible and
        // the flag ends up false, so the next click masks the text again.
        if (owner.oldPasswordVisible) {
            owner.oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            owner.toggleOldImage.setBackgroundResource(R.drawable.icon_eye_open);
        } else {
            owner.oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            owner.toggleOldImage.setBackgroundResource(R.drawable.icon_eye_close);
        }
        // The cursor is moved back to the end after the transformation changes, so typing
        // continues after the last character.
        owner.oldPasswordEdit.setSelection(owner.oldPasswordEdit.length());
        owner.oldPasswordVisible = !owner.oldPasswordVisible;
    }
}
