/*
 * Keeps the store confirm button in step with the name field. After every edit, a non-empty name
 * gives the red background and enables the button; an empty name gives the gray background and
 * disables it.
 */
package com.example.kingnew;

import android.text.Editable;
import android.text.TextWatcher;

class ShopNameWatcher implements TextWatcher {
    final MainActivity activity;

    ShopNameWatcher(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than s, and whitespace alone counts as a non-empty name.
        if (activity.storeNameInput.getText().toString().length() > 0) {
            activity.storeConfirmButton.setBackgroundResource(R.drawable.zhuce_red_btn_bg);
            activity.storeConfirmButton.setEnabled(true);
        } else {
            activity.storeConfirmButton.setBackgroundResource(R.drawable.zhuce_gray_btn_bg);
            activity.storeConfirmButton.setEnabled(false);
        }
    }
}
