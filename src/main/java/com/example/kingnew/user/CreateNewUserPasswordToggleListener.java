/*
 * Switches the registration password field between plain text and masked dots on each click and
 * swaps the eye icon to match. The visibility state lives in the activity's agreementChecked field
 * between clicks.
 */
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
        // agreementChecked is read before it is flipped. True reveals the password with the
        // open-eye icon and then becomes false.
        if (activity.agreementChecked) {
            activity.editText2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.hideOrViewImage.setBackgroundResource(R.drawable.icon_eye_open);
        } else {
            activity.editText2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.hideOrViewImage.setBackgroundResource(R.drawable.icon_eye_close);
        }
        // Moving the cursor to the end after swapping the transformation keeps further typing
        // appended to the existing text.
        activity.editText2.setSelection(activity.editText2.length());
        activity.agreementChecked = !activity.agreementChecked;
    }
}
