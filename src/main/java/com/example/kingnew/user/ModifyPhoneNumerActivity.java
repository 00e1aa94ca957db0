/*
 * Changes the account phone number, which is also stored as the local username and used as the API
 * login name. Taps on the code and save buttons are debounced into messages 0 and 1 on a Handler
 * that runs on a class-wide background HandlerThread, and handlerCallback handles them.
 * requestVerifyCode asks the remote verifysmscode service for a code and starts a countdown timer.
 * submitChangePhone sends the number and code to update-screen-name; on success, updateLocalPhone
 * rewrites the local user row and the client credentials before the screen closes.
 */
package com.example.kingnew.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.LoadingDialog;

import org.json.JSONObject;

public class ModifyPhoneNumerActivity extends StatusBarActivity implements View.OnClickListener {
    private Button backButton;
    private EditText phoneEdit;
    private Button saveButton;
    private EditText verifyCodeEdit;
    Button verifyCodeButton;
    private CodeCountDownTimer countDownTimer;
    private LoadingDialog progressDialog = null;

    /**
     * Every instance of this class shares this one thread, which is started once in the static
     * block before the instance handler reads its looper.
     */
    private static HandlerThread handlerThread = new HandlerThread("greenThread");
    static {
        handlerThread.start();
    }
    private Handler.Callback handlerCallback = new PhoneMessageCallback(this);
    private Handler handler = new Handler(handlerThread.getLooper(), handlerCallback);
    /**
     * Binds the views and registers this activity as the click listener for the back, code and
     * save buttons, so it must follow setContentView. The timer is created once per activity and
     * reused by every requestVerifyCode call.
     */
    private void applyStatusBarStyle() {
        backButton = (Button) findViewById(R.id.id_btnback);
        backButton.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.telnum);
        verifyCodeEdit = (EditText) findViewById(R.id.yanzhengma);
        verifyCodeButton = (Button) findViewById(R.id.btnyanzhengma);
        verifyCodeButton.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.savedata);
        saveButton.setOnClickListener(this);
        countDownTimer = new CodeCountDownTimer(this, 60000, 1000);
    }

    /**
     * Nothing is sent unless the number passes ImageUtils.isPhoneNumber and the code is non-blank
     * and exactly 6 characters long, so "12345" or "1234567" get a toast instead.
     */
    final void submitChangePhone() {
        if (!ImageUtils.isPhoneNumber(phoneEdit.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
        } else if (ImageUtils.isBlank(verifyCodeEdit.getText().toString()) || verifyCodeEdit.getText().toString().length() != 6) {
            Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
        } else {
            progressDialog = new LoadingDialog(ModifyPhoneNumerActivity.this, "请稍候...");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            try {
                JSONObject paramsObj = new JSONObject();
                paramsObj.put("userId", HomeMenuConfig.userId);
                paramsObj.put("verifyCode", verifyCodeEdit.getText().toString());
                paramsObj.put("screenName", phoneEdit.getText().toString());
                // If this call throws, updateLocalPhone and finish are skipped, and the local
                // username keeps the old number.
                HomeMenuConfig.apiClient.invoke("user", "update-screen-name", paramsObj);
                updateLocalPhone();
                Toast.makeText(this , "更换手机号成功", Toast.LENGTH_LONG).show();
                finish();

            } catch (Exception e) {
                Log.i("xyz","commitData: e = " + e.toString());
                // A NoSuchVerifySmsCode error is reported as a wrong phone number. Verify-code and
                // account errors are reported as a wrong code, and a duplicate screen name as an
                // existing user; anything else gets the generic failure text.
                if (e.toString().contains("java.net.ConnectException")) {
                    Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
                } else if(e.toString().contains("me.kingnew.portal.NoSuchVerifySmsCodeException: No VerifySmsCode exists with the key")){
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                } else if(e.toString().contains("me.kingnew.portal.VerifySmsCodeVerifyCodeException")||e.toString().contains("me.kingnew.portal.security.auth.AuthLoginException: Account Error")){
                    Toast.makeText(this, "请输入正确的校验码", Toast.LENGTH_LONG).show();
                }   else if(e.toString().contains("me.kingnew.portal.DuplicateUserScreenNameException")){
                    Toast.makeText(this, "用户已存在", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(this, "更换手机号失败", Toast.LENGTH_LONG).show();
                }
            } finally {
                // Runs on every path, including after finish on success, so the dialog never
                // outlives the attempt.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Only the number is validated. The countdown starts before the request is sent, so it keeps
     * running even when the request fails. serviceContext is sent as the string "{}", not as a
     * nested JSON object.
     */
    final void requestVerifyCode() {
        if (!ImageUtils.isPhoneNumber(phoneEdit.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
        } else {
            progressDialog = new LoadingDialog(ModifyPhoneNumerActivity.this, "正在请求数据...");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            try {
                countDownTimer.start();
                JSONObject paramsObj = new JSONObject();
                paramsObj.put("className", "me.kingnew.portal.model.Account");
                paramsObj.put("number", phoneEdit.getText().toString());
                paramsObj.put("serviceContext", "{}");
                HomeMenuConfig.apiClient.invoke("verifysmscode", "add-verify-sms-code", paramsObj);
            } catch (Exception e) {
                if (e.toString().contains("java.net.ConnectException")) {
                    Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "连接服务器失败", Toast.LENGTH_LONG).show();
                }
            } finally {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Puts the new number into the username column of the row matching HomeMenuConfig.userId. It
     * then reads the first stored password, decodes it with ImageUtils.base64Decode and sets the
     * number and password as API credentials. With no rows, the credentials are left as they were.
     * Errors are only printed, so submitChangePhone still reports success.
     */
    private void updateLocalPhone() {
        SQLiteDatabase db = null;
        try {
            db = openOrCreateDatabase("kingnewTest", Context.MODE_PRIVATE, null);
            ContentValues values = new ContentValues();
            values.put("username", phoneEdit.getText().toString());
            db.update("user", values, "userid=?", new String[]{HomeMenuConfig.userId});
            // later calls authenticate with the new number
            Cursor cursor = db.rawQuery("select password from user", null);
            if (cursor.moveToNext()) {
                HomeMenuConfig.apiClient.setCredentials(phoneEdit.getText().toString(), ImageUtils.base64Decode(cursor.getString(0)));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    @Override
    public void onClick(View v) {

        // Each button removes its own pending message before posting a new one 300 ms later, so a
        // double tap yields one request.
        switch (v.getId()) {
            case R.id.btnyanzhengma://请求获取验证码
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 300);
                 break;
            case R.id.savedata://修改手机号码
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 300);
                break;
            case R.id.id_btnback://点击返回
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before applyStatusBarStyle looks up views in it.
        setContentView(R.layout.activity_modify_phonenum);
        applyStatusBarStyle();
    }
}
