/*
 * Makes the reset button red and clickable only while all three fields pass length checks;
 * otherwise it is gray and unclickable. It ignores the changed text and re-reads every field, so
 * one watcher can serve all three.
 */
package com.example.kingnew.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.kingnew.R;

class ResetPasswordTextWatcher implements TextWatcher {

    final ResetPasswordActivity activity;

    ResetPasswordTextWatcher(ResetPasswordActivity activity) {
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

        // For example, an 11-character phone, a 6-character code and an 8-character password
        // enable the button, while a 5-character password keeps it disabled. Only lengths are
        // checked, not whether the characters are digits.
        if (activity.phoneEdit.getText().toString().length() == 11
                && activity.codeEdit.getText().toString().length() == 6
                && activity.passwordEdit.getText().toString().length() >= 6) {
            activity.resetButton.setBackgroundResource(R.drawable.zhuce_red_btn_bg);
            activity.resetButton.setClickable(true);
        } else {
            activity.resetButton.setBackgroundResource(R.drawable.zhuce_gray_btn_bg);
            activity.resetButton.setClickable(false);
        }

    }
}
