/*
 * Colors the activity's phoneView red while the watched field has focus and light gray when focus
 * leaves.
 */
package com.example.kingnew.user;

import android.view.View;

class ResetPasswordFocusListener implements View.OnFocusChangeListener {

    final ResetPasswordActivity activity;

    ResetPasswordFocusListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.phoneView.setBackgroundColor(0xffcf131c);
        } else {
            activity.phoneView.setBackgroundColor(0xffe5e5e5);
        }
    }
}
