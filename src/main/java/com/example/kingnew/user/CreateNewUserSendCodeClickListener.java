/*
 * Requests an SMS verification code for the number in editText1. A number rejected by
 * ImageUtils.isPhoneNumber only gets a toast. Otherwise a non-cancelable loading dialog is shown,
 * the resend countdown starts, and the request goes through the shared apiClient. Failures become
 * a toast, and the dialog is dismissed in every case.
 */
package com.example.kingnew.user;

import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.LoadingDialog;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONObject;

class CreateNewUserSendCodeClickListener implements View.OnClickListener {

    final CreateNewUserActivity activity;

    CreateNewUserSendCodeClickListener(CreateNewUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (!ImageUtils.isPhoneNumber(activity.editText1.getText().toString())) {
            Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_LONG).show();
        } else {
            activity.loadingDialog = new LoadingDialog(activity, "请稍候...");
            activity.loadingDialog.show();
            activity.loadingDialog.setCancelable(false);

            try {
                // The countdown starts before the request is built, so the button stays locked for
                // the full countdown even when the call then throws.
                activity.countdownTimer.start();
                JSONObject tubiaoDicforshebei = new JSONObject();
                tubiaoDicforshebei.put("className", "me.kingnew.portal.model.Account");
                tubiaoDicforshebei.put("number", activity.editText1.getText().toString());
                // serviceContext is sent as the string "{}", not as a nested JSON object.
                tubiaoDicforshebei.put("serviceContext", "{}");
                HomeMenuConfig.apiClient.invoke("verifysmscode", "add-verify-sms-code", tubiaoDicforshebei);
            } catch (Exception e) {
                // A connection failure is recognized only by the exception text containing the
                // ConnectException class name; every other failure gets the generic server
                // message.
                if (e.toString().contains("java.net.ConnectException")) {
                    Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(activity, "连接服务器失败", Toast.LENGTH_LONG).show();

                }
            } finally {
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
            }
        }
    }
}
