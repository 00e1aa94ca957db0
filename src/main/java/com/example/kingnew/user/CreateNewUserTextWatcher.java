/*
 * Enables CreateNewUserActivity's create button only while its three text fields have acceptable
 * lengths, and checks them again after every change. It reads the activity's fields directly, so
 * those fields must be assigned before any text changes.
 */
package com.example.kingnew.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.kingnew.R;

class CreateNewUserTextWatcher implements TextWatcher {
	final CreateNewUserActivity activity;
	
	CreateNewUserTextWatcher(CreateNewUserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Requires exactly 11 characters in editText1, exactly 6 in editText3 and at least 6 in
		// editText2. For example, lengths 11, 6 and 8 enable the button with the red background,
		// while 11, 5 and 8 disable it. The edited Editable s is ignored.
		if (activity.editText1.getText().toString().length() == 11 && activity.editText3.getText().toString().length() == 6 && activity.editText2.getText().toString().length() >= 6) {
			activity.createButton.setBackgroundResource(R.drawable.zhuce_red_btn_bg);
			activity.createButton.setEnabled(true);
		} else {
			activity.createButton.setBackgroundResource(R.drawable.zhuce_gray_btn_bg);
			activity.createButton.setEnabled(false);
		}
	}
}
