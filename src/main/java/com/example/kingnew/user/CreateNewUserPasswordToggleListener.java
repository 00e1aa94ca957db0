package com.example.kingnew.user;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.example.kingnew.R;

class CreateNewUserPasswordToggleListener implements View.OnClickListener {

    final CreateNewUserActivity activity;

    CreateNewUserPasswordToggleListener(CreateNewUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // agreed is read before it is flipped. True reveals the password with the open-eye icon
        // and then becomes false.
        if (activity.agreed) {
            activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.showPasswordToggle.setBackgroundResource(R.drawable.icon_eye_open);
        } else {
            activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.showPasswordToggle.setBackgroundResource(R.drawable.icon_eye_close);
        }
        // Puts the cursor back at the end of the text after the display mode changes.
        activity.passwordEdit.setSelection(activity.passwordEdit.length());
        activity.agreed = !activity.agreed;
    }
}
