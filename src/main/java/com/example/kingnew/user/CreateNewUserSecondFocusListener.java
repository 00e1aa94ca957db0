/*
 * Colors the activity's yanzhengmaview red while the watched field has focus and light gray when
 * focus leaves, using the same two colors as the other focus listeners.
 */
package com.example.kingnew.user;

import android.view.View;

class CreateNewUserSecondFocusListener implements View.OnFocusChangeListener {

    final CreateNewUserActivity activity;

    CreateNewUserSecondFocusListener(CreateNewUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.yanzhengmaview.setBackgroundColor(0xffcf131c);
        } else {
            activity.yanzhengmaview.setBackgroundColor(0xffe5e5e5);
        }
    }
}
