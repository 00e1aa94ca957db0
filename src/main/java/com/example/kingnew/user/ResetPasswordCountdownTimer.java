/*
 * Drives the reset screen's send-code button through a countdown. Each tick locks it and shows the
 * remaining whole seconds on gray. Finishing makes it clickable again with a red background and a
 * retry label.
 */
package com.example.kingnew.user;

import android.os.CountDownTimer;

import com.example.kingnew.R;

class ResetPasswordCountdownTimer extends CountDownTimer {

    final ResetPasswordActivity activity;

    public ResetPasswordCountdownTimer(ResetPasswordActivity activity, long millisInFuture,
                                       long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.sendCodeButton.setText("重新获取验证码");
        activity.sendCodeButton.setBackgroundResource(R.drawable.common_red_btn_bg);
        activity.sendCodeButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeButton.setClickable(false);
        // Integer division truncates, so 30999 ms left shows 30.
        activity.sendCodeButton.setText((millisUntilFinished / 1000) + "秒后重试");
        activity.sendCodeButton.setBackgroundResource(R.drawable.common_gray_btn_bg);
    }
}
