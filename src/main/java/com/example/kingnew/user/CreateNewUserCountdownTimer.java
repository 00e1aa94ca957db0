/*
 * Drives the registration screen's verification-code button through a countdown. Each tick locks
 * the button and shows the remaining whole seconds on a gray background. Finishing unlocks it,
 * turns it red and shows a retry label.
 */
package com.example.kingnew.user;

import android.os.CountDownTimer;

import com.example.kingnew.R;

class CreateNewUserCountdownTimer extends CountDownTimer {

    final CreateNewUserActivity activity;

    public CreateNewUserCountdownTimer(CreateNewUserActivity activity, long millisInFuture,
                                       long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.yanzhengma.setText("重新获取验证码");
        activity.yanzhengma.setBackgroundResource(R.drawable.common_red_btn_bg);
        activity.yanzhengma.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.yanzhengma.setClickable(false);
        // Integer division truncates, so 59500 ms left shows 59 and the fractional second is never
        // shown.
        activity.yanzhengma.setText((millisUntilFinished / 1000) + "秒后重试");
        activity.yanzhengma.setBackgroundResource(R.drawable.common_gray_btn_bg);

    }
}
