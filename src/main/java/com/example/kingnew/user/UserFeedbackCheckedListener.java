/*
 * Shows the phone-number input while the checkbox is checked. When unchecked it sets the input to
 * GONE, so the hidden input takes no space in the layout.
 */
package com.example.kingnew.user;

import android.view.View;
import android.widget.CompoundButton;

class UserFeedbackCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final UserFeedbackActivity activity;

    UserFeedbackCheckedListener(UserFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (isChecked) {
            activity.phoneNumberInput.setVisibility(View.VISIBLE);
        } else {
            activity.phoneNumberInput.setVisibility(View.GONE);
        }
    }
}
