/*
 * Colors the activity's passwordView red while the watched field has focus and light gray when
 * focus leaves.
 */
package com.example.kingnew.user;

import android.view.View;

class CreateNewUserThirdFocusListener implements View.OnFocusChangeListener {

    final CreateNewUserActivity activity;

    CreateNewUserThirdFocusListener(CreateNewUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.passwordView.setBackgroundColor(0xffcf131c);
        } else {
            activity.passwordView.setBackgroundColor(0xffe5e5e5);
        }
    }
}
