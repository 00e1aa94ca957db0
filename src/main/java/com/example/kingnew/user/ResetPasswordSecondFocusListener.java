/*
 * Colors the activity's codeView red while the watched field has focus and light gray when focus
 * leaves.
 */
package com.example.kingnew.user;

import android.view.View;

class ResetPasswordSecondFocusListener implements View.OnFocusChangeListener {

    final ResetPasswordActivity activity;

    ResetPasswordSecondFocusListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.codeView.setBackgroundColor(0xffcf131c);
        } else {
            activity.codeView.setBackgroundColor(0xffe5e5e5);
        }
    }
}
