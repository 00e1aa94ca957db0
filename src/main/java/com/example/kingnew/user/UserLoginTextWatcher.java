/*
 * Enables the login button only while the username has exactly 11 characters and the password at
 * least 6, switching between the red and gray backgrounds. It ignores the changed text and
 * re-reads both fields on every edit.
 */
package com.example.kingnew.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.example.kingnew.R;

class UserLoginTextWatcher implements TextWatcher {

    final UserLoginActivity activity;

    UserLoginTextWatcher(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is looked up by id on every edit, not cached.
        Button loginButton = (Button) activity.findViewById(R.id.buttonlogin);
        // For example, an 11-character username with a 6-character password enables the button;
        // removing one character from either disables it again.
        if (activity.usernameInput.getText().toString().length() == 11
                && activity.passwordInput.getText().toString().length() >= 6) {
            loginButton.setBackgroundResource(R.drawable.login_red_btn_bg);
            loginButton.setClickable(true);
        } else {
            loginButton.setBackgroundResource(R.drawable.login_gray_btn_bg);
            loginButton.setClickable(false);
        }
    }
}
