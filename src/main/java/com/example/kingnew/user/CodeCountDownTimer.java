/*
 * Countdown that locks the resend button while it runs. It restores the button's label, red
 * background and clickability in onFinish.
 */
package com.example.kingnew.user;

import android.os.CountDownTimer;

import com.example.kingnew.R;

/**
 * Drives the resend countdown after a verification code is sent,
 * disabling the button and ticking the remaining seconds until the
 * button becomes clickable and red again.
 */
class CodeCountDownTimer extends CountDownTimer {
    final ModifyPhoneNumerActivity owner;

    public CodeCountDownTimer(ModifyPhoneNumerActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = activity;
    }

    @Override
    public void onFinish() {
        owner.verifyCodeButton.setText("重新获取验证码");
        owner.verifyCodeButton.setBackgroundResource(R.drawable.common_red_btn_bg);
        owner.verifyCodeButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // No start hook is overridden, so the button is made unclickable on every tick rather than
        // once.
        owner.verifyCodeButton.setClickable(false);
        // Integer division truncates the seconds. For example, 59999 ms left shows "59秒后重试".
        owner.verifyCodeButton.setText(millisUntilFinished / 1000 + "秒后重试");
        owner.verifyCodeButton.setBackgroundResource(R.drawable.common_gray_btn_bg);
    }
}
