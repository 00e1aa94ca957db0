/*
 * Lets the signed-in user change their password. The stored password and username are read from
 * the local kingnewTest SQLite user table, and validateInput checks the form against them. When
 * every check passes, validateInput queues message 1 on a Handler that runs on a class-wide
 * background HandlerThread. commitPassword sends the new password to the remote user service,
 * refreshes the API client's credentials, writes the encoded password back to the local table and
 * closes the screen. onResume queues message 0 on the same handler, and handlerCallback handles
 * both messages.
 */
package com.example.kingnew.user;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.LoadingDialog;

import org.json.JSONObject;

/**
 * 修改密码Activity
 */
public class ModifyPasswordActivity extends StatusBarActivity {
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    ImageView toggleNewImage;
    ImageView toggleOldImage;
    boolean newPasswordVisible = true;
    boolean oldPasswordVisible = true;
    private String originalPassword;
    private LoadingDialog progressDialog = null;
    private String username;
    /**
     * Every instance of this class shares this one thread, which is started in the static block
     * when the class loads.
     */
    private static HandlerThread handlerThread = new HandlerThread("greenThread");

    static {
        handlerThread.start();
    }
    private Handler.Callback handlerCallback = new PasswordMessageCallback(this);
    /**
     * Instance initializers run after the static block, so the thread has already started and
     * getLooper returns its looper. Messages sent through this handler are processed on that
     * background thread, not the main thread.
     */
    private Handler handler = new Handler(handlerThread.getLooper(), handlerCallback);
    View.OnClickListener oldToggleListener = new TogglePasswordVisibilityListener(this);
    View.OnClickListener newToggleListener = new ToggleConfirmPasswordVisibilityListener(this);

    /**
     * Must run after setContentView in onCreate, because findViewById finds nothing before the
     * layout is set.
     */
    private void initViews() {
        oldPasswordEdit = (EditText) findViewById(R.id.old_passwordtext);
        newPasswordEdit = (EditText) findViewById(R.id.new_passwordtext);
        toggleNewImage = (ImageView) findViewById(R.id.hideorview);
        toggleNewImage.setOnClickListener(newToggleListener);
        toggleOldImage = (ImageView) findViewById(R.id.hideold);
        toggleOldImage.setOnClickListener(oldToggleListener);
    }

    /**
     * Checks run in order and only the first failure is shown. Example: the old password matches
     * and the new one is "abc", so length 3 fails the 6–16 check. If originalPassword was never
     * loaded it stays null, equals(null) is false, and every attempt stops at the first check.
     */
    private void validateInput() {
        if (!oldPasswordEdit.getText().toString().equals(originalPassword)) {
            Toast.makeText(this, "请输入正确的原始密码", Toast.LENGTH_SHORT).show();
        } else if (newPasswordEdit.getText().toString().length() < 6 || newPasswordEdit.getText().toString().length() > 16) {
            Toast.makeText(this, "请输入6-16位新密码", Toast.LENGTH_SHORT).show();
        } else if (oldPasswordEdit.getText().toString().equals(newPasswordEdit.getText().toString())) {
            Toast.makeText(this, "原始密码与新密码不能相同", Toast.LENGTH_SHORT).show();
        } else if (newPasswordEdit.getText().toString().contains(" ")) {
            Toast.makeText(this, "密码不能含有空格", Toast.LENGTH_LONG).show();
        } else if (ImageUtils.hasMultiByteChars(newPasswordEdit.getText().toString())) {
            Toast.makeText(this, "密码不能含有中文", Toast.LENGTH_LONG).show();
        } else {
            // The dialog stays open here; commitPassword dismisses it on both its success and
            // failure paths.
            progressDialog = new LoadingDialog(ModifyPasswordActivity.this, "正在请求数据...");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            handler.obtainMessage();
            // Removing any pending message 1 first means several taps within 300 ms collapse into
            // a single delayed message.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 300);
        }
    }

    /**
     * Sends the same new password as both password1 and password2, with passwordReset set to
     * "true". If the update call throws, everything after it is skipped, so the local copy is
     * rewritten only after the server accepts the change.
     */
    final void commitPassword() {
        try {
            JSONObject paramsObj = new JSONObject();
            paramsObj.put("userId", HomeMenuConfig.userId);
            paramsObj.put("password1", newPasswordEdit.getText().toString());
            paramsObj.put("password2", newPasswordEdit.getText().toString());
            paramsObj.put("passwordReset", "true");

            HomeMenuConfig.apiClient.invoke("user", "update-password", paramsObj);
            Toast.makeText(this, "重置密码成功", Toast.LENGTH_LONG).show();

            // The nested try keeps a failed credential refresh or is-login check away from the
            // outer catch. The password has already changed remotely, so the local table is still
            // updated and the screen still closes.
            try {
                HomeMenuConfig.apiClient.setCredentials(username, newPasswordEdit.getText().toString());
                JSONObject paramsObj2 = new JSONObject();
                HomeMenuConfig.apiClient.invoke("user", "is-login", paramsObj2);
            } catch (Exception e2) {

                if (e2.toString().contains("java.net.ConnectException")) {
                    Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "连接服务器失败", Toast.LENGTH_LONG).show();
                }
            }
            // Keeps the local copy in step, so the next read of the user table compares against
            // the new password.
            updateLocalPassword();

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            finish();
        } catch (Exception e) {
            Log.i("ModifyPasswordActivity","commitData: 重置密码失败" +  e.toString());
            // Errors are told apart by substrings of the exception's toString, so the server's
            // exception class names and messages must match these strings exactly.
            if (e.toString().contains("java.net.ConnectException")) {
                Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
            } else if (e.toString().contains("me.kingnew.portal.security.auth.AuthPasswordException: Password Error")) {
                Toast.makeText(this, "密码错误,请重新登录", Toast.LENGTH_LONG).show();

                Intent intent = new Intent(this, UserLoginActivity.class);
                intent.putExtra("resetpassword", "true");
                startActivity(intent);
            } else {
                Toast.makeText(this, "重置密码失败", Toast.LENGTH_LONG).show();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Writes the result of ImageUtils.base64Encode for the new password into the user rows whose
     * userid equals HomeMenuConfig.userId. Errors are only printed, so a failed write does not
     * stop commitPassword from finishing.
     */
    private void updateLocalPassword() {
        SQLiteDatabase db = null;
        try {
            db = openOrCreateDatabase("kingnewTest", Context.MODE_PRIVATE, null);
            ContentValues values = new ContentValues();
            values.put("password", ImageUtils.base64Encode(newPasswordEdit.getText().toString()));
            db.update("user", values, "userid=?", new String[]{HomeMenuConfig.userId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    /**
     * Reads every row of the local user table, and each pass overwrites both fields, so the last
     * row returned wins. An empty table or an exception leaves originalPassword and username
     * unchanged. validateInput compares against originalPassword, and commitPassword passes
     * username to setCredentials.
     */
    public void applyStatusBarStyle() {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = openOrCreateDatabase("kingnewTest", Context.MODE_PRIVATE, null);
            cursor = db.query("user", new String[]{"password","username"}, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    originalPassword = ImageUtils.base64Decode(cursor.getString(cursor.getColumnIndex("password")));
                    username = cursor.getString(cursor.getColumnIndex("username"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Dispatches on view id: back closes the screen, save starts validation, and any other id does
     * nothing.
     */
    public void btnclick(View view) {
        if (view.getId() == R.id.id_btnback) {    //点击返回返回前面页面
            finish();
        } else if (view.getId() == R.id.savedata) {//重置密码
            validateInput();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume replaces any pending message 0 with a new one 300 ms later, so quick
        // pause/resume cycles post it only once.
        handler.obtainMessage();
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 300);
    }
}
