/*
 * Switches the reset screen's password field between plain text and masked dots and swaps the eye
 * icon. passwordVisible is read before it is flipped, so true reveals the text and then becomes
 * false.
 */
package com.example.kingnew.user;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.example.kingnew.R;

class ResetPasswordPasswordToggleListener implements View.OnClickListener {

    final ResetPasswordActivity activity;

    ResetPasswordPasswordToggleListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.passwordVisible) {
            activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.toggleView.setBackgroundResource(R.drawable.icon_eye_open);
        } else {
            activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.toggleView.setBackgroundResource(R.drawable.icon_eye_close);
        }
        // Putting the cursor at the end after the swap keeps typing appended to the existing text.
        activity.passwordEdit.setSelection(activity.passwordEdit.length());
        activity.passwordVisible = !activity.passwordVisible;
    }
}
