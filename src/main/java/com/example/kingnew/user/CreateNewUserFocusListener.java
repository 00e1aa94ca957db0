/*
 * Colors the activity's telnumView red (0xffcf131c) while the watched field has focus and light
 * gray (0xffe5e5e5) when focus leaves.
 */
package com.example.kingnew.user;

import android.view.View;

class CreateNewUserFocusListener implements View.OnFocusChangeListener {

    final CreateNewUserActivity activity;

    CreateNewUserFocusListener(CreateNewUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.telnumView.setBackgroundColor(0xffcf131c);
        } else {
            activity.telnumView.setBackgroundColor(0xffe5e5e5);
        }
    }
}
