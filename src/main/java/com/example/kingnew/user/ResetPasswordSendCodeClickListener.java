/*
 * Checks the phone field with ImageUtils.isPhoneNumber and shows a toast when the check fails. A
 * valid number posts message 2 to the activity's handler, removing any pending message 2 first so
 * rapid clicks queue only one send.
 */
package com.example.kingnew.user;

import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.ImageUtils;

class ResetPasswordSendCodeClickListener implements View.OnClickListener {

    final ResetPasswordActivity activity;

    ResetPasswordSendCodeClickListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!ImageUtils.isPhoneNumber(activity.phoneEdit.getText().toString()))
            Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_LONG).show();
        else {
            activity.handler.obtainMessage();
            activity.handler.removeMessages(2);
            activity.handler.sendEmptyMessage(2);
        }
    }
}
