/*
 * Registration screen where the user enters a phone number (editText1), SMS code (editText3) and
 * password (editText2). The watcher and listener objects built in the field initializers receive
 * this activity and act on its fields. applyStatusBarStyle validates the input, calls
 * add-user-with-app and records the new user in the local user table. login then signs in with the
 * same credentials and fills HomeMenuConfig's static user, store, company, app and version fields.
 * Both methods report failure only by setting errorMessage, and login opens a network stream, so
 * both must run off the main thread.
 */
package com.example.kingnew.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.LoadingDialog;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewUserActivity extends StatusBarActivity implements View.OnClickListener {
    private View agreementView;
    private Button backButton;
    boolean busy = false;
    /**
     * The timer runs 60000 ms in total with 1000 ms ticks, which gives 60 one-second ticks.
     */
    CreateNewUserCountdownTimer countdownTimer = new CreateNewUserCountdownTimer(this, 60000L, 1000L);
    Button createButton;
    private int counter = 0;
    boolean agreementChecked = true;
    EditText editText1;
    EditText editText2;
    EditText editText3;
    /**
     * Written by login and applyStatusBarStyle on failure and never reset to null in this class.
     */
    String errorMessage;
    View.OnClickListener eyeListener = new CreateNewUserPasswordToggleListener(this);
    ImageView hideOrViewImage;
    LoadingDialog loadingDialog = null;
    private boolean fromLogin = false;
    private TextWatcher inputWatcher = new CreateNewUserTextWatcher(this);
    private View.OnFocusChangeListener focusListener = new CreateNewUserFocusListener(this);
    private View.OnFocusChangeListener secondFocusListener = new CreateNewUserSecondFocusListener(this);
    private View.OnFocusChangeListener thirdFocusListener = new CreateNewUserThirdFocusListener(this);
    private View.OnClickListener sendCodeListener = new CreateNewUserSendCodeClickListener(this);
    private View.OnClickListener agreementListener = new CreateNewUserWebViewClickListener(this);
    private View.OnClickListener registerListener = new CreateNewUserRegisterClickListener(this);
    private TextView loginText;
    private LinearLayout goToLoginLayout;
    View telnumView;
    View passwordView;
    Button yanzhengma;
    View yanzhengmaview;

    /**
     * Signs in with the typed phone and password. On success it replaces the single local user
     * row, loads the avatar and current store, resolves company and app ids, and reads the latest
     * app version.
     */
    final void login() {
        try {
            // Credentials are set before is-login so the call authenticates as the typed user. An
            // empty "[]" reply means sign-in failed, and the credentials are then cleared.
            HomeMenuConfig.apiClient.setCredentials(this.editText1.getText().toString(), this.editText2.getText().toString());
            JSONObject param = new JSONObject();
            Object obj = HomeMenuConfig.apiClient.invoke("user", "is-login", param);
            if (obj.toString().equals("[]")) {
                HomeMenuConfig.apiClient.setCredentials("", "");
                this.errorMessage = "未登录成功";
            } else {
                JSONObject userInfo = new JSONObject(obj.toString());
                HomeMenuConfig.companyId = userInfo.get("companyId").toString();
                HomeMenuConfig.userId = userInfo.get("userId").toString();
                SQLiteDatabase db = null;
                try {
                    // Delete-then-insert keeps exactly one row in the user table. Mode 0 opens the
                    // database privately.
                    db = openOrCreateDatabase("kingnewTest", 0, null);
                    db.execSQL("delete  from  user");
                    // The password is stored only after passing through ImageUtils.base64Encode.
                    db.execSQL("INSERT INTO user (userId,username,password) VALUES (?,?,?)", new Object[]{userInfo.get("userId").toString(), this.editText1.getText().toString(), ImageUtils.base64Encode(this.editText2.getText().toString())});
                    if (db != null) {
                        db.close();
                    }
                } catch (SQLException sqlException) {
                    sqlException.printStackTrace();
                    if (db != null) {
                        db.close();
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    if (db != null) {
                        db.close();
                    }
                } catch (Throwable throwable) {
                    if (db != null) {
                        db.close();
                    }
                    throw throwable;
                }
                HomeMenuConfig.avatarBitmap = BitmapFactory.decodeStream(new URL("http://" + getString(com.example.kingnew.R.string.server_host) + ":8080" + userInfo.get("portraitURL").toString().replaceAll("\\\\", "")).openStream());
                // the last store in the list becomes the current store; a new user has none yet
                if (userInfo.get("stores").toString().equals("[]")) {
                    // With no stores, isFromDian is set to false in first_pref; KingNewsetting's
                    // logout sets it back to true.
                    getSharedPreferences("first_pref", 0).edit().putBoolean("isFromDian", false).commit();
                } else {
                    JSONArray jsonArray = new JSONArray(userInfo.get("stores").toString());
                    JSONObject store = jsonArray.getJSONObject(jsonArray.length() - 1);
                    HomeMenuConfig.storeId = store.get("storeId").toString();
                    HomeMenuConfig.groupId = store.get("groupId").toString();
                    HomeMenuConfig.storeName = store.get("name").toString();
                }
                SharedPreferences pref = getSharedPreferences("company", 0);
                // This replaces the companyId taken from the login reply. If the stored companyId
                // or appId is empty, a company lookup runs below.
                HomeMenuConfig.companyId = pref.getString("companyId", "");
                HomeMenuConfig.appId = pref.getString("appId", "");
                // The lookup result is committed to the "company" preferences, so later logins
                // skip this request while both values are stored.
                if (HomeMenuConfig.companyId.equals("") || HomeMenuConfig.appId.equals("")) {
                    param.put("webId", "store.shop.example");
                    param.put("systemName", Build.PRODUCT);
                    param.put("systemVersion", Build.VERSION.RELEASE);
                    param.put("appVersion", getVersionName());
                    param.put("phoneBrand", Build.BRAND);
                    param.put("phoneModel", Build.MODEL);
                    // serviceContext is sent as the two-character string "{}", not as a nested
                    // JSON object.
                    param.put("serviceContext", "{}");
                    Object companyObj = HomeMenuConfig.apiClient.invoke("company", "get-company-by-web-id-with-app", param);
                    JSONObject companyInfo = new JSONObject(companyObj.toString());
                    SharedPreferences.Editor ed = pref.edit();
                    ed.putString("companyId", companyInfo.get("companyId").toString());
                    ed.putString("appId", companyInfo.get("appId").toString());
                    ed.commit();
                    HomeMenuConfig.companyId = companyInfo.get("companyId").toString();
                    HomeMenuConfig.appId = companyInfo.get("appId").toString();
                }
                JSONObject param1 = new JSONObject();
                param1.put("companyId", HomeMenuConfig.companyId);
                param1.put("appId", HomeMenuConfig.appId);
                param1.put("mobileSystem", "android");
                // The version lookup always runs. KingNewAbout compares the version and URL stored
                // here against the installed app.
                Object versionObj = HomeMenuConfig.apiClient.invoke("appversionmanage", "get-app-version-manage", param1);
                JSONObject versionInfo = new JSONObject(versionObj.toString());
                HomeMenuConfig.appVersion = versionInfo.get("version").toString();
                HomeMenuConfig.downloadUrl = versionInfo.get("url").toString();
            }
        } catch (Exception e) {
            // Errors are told apart only by substrings of the exception's toString. Any text not
            // matched falls through to the generic login failure message.
            if (e.toString().contains("java.net.ConnectException")) {
                this.errorMessage = "网络异常";
            } else if (e.toString().contains("me.kingnew.portal.security.auth.AuthPasswordException: Password Error")) {
                this.errorMessage = "密码错误";
            } else if (e.toString().contains("me.kingnew.portal.security.auth.AuthLoginException: Account Error")) {
                this.errorMessage = "用户不存在";
            } else {
                this.errorMessage = "登陆失败";
            }
        }
    }

    /**
     * Returns the installed versionName, or a fixed fallback text if the package lookup fails; the
     * result is sent as appVersion.
     */
    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "版本号未知";
        }
    }

    /**
     * Validates the form and registers the user. The checks run in order and the first failure
     * sets errorMessage: phone format, code of exactly 6 characters, password of 6–16 characters,
     * no space, and no multibyte characters. For example, "abc 1234" has length 8 and passes the
     * length check, but fails the space check.
     */
    public void applyStatusBarStyle() {
        try {
            if (!ImageUtils.isPhoneNumber(this.editText1.getText().toString())) {
                this.errorMessage = "请输入正确的手机号";
            } else if (this.editText3.getText().length() != 6) {
                this.errorMessage = "请输入正确的验证码";
            } else if (this.editText2.getText().length() < 6 || this.editText2.getText().length() > 16) {
                this.errorMessage = "请输入6-16位新密码";
            } else if (this.editText2.getText().toString().contains(" ")) {
                this.errorMessage = "密码不能含有空格";
            } else if (ImageUtils.hasMultiByteChars(this.editText2.getText().toString())) {
                this.errorMessage = "密码不能含有中文";
            } else {
                // Credentials are set before the request so a later login uses the same phone and
                // password.
                HomeMenuConfig.apiClient.setCredentials(this.editText1.getText().toString(), this.editText2.getText().toString());
                // A companyId of "0" is rejected before any request is sent.
                if (HomeMenuConfig.companyId.equals("0")) {
                    this.errorMessage = "版本错误";
                    return;
                }
                JSONObject param = new JSONObject();
                param.put("companyId", HomeMenuConfig.companyId);
                param.put("password", this.editText2.getText().toString());
                param.put("verifyCode", this.editText3.getText().toString());
                param.put("screenName", this.editText1.getText().toString());
                param.put("serviceContext", "{}");
                param.put("appId", HomeMenuConfig.appId);
                Object obj = HomeMenuConfig.apiClient.invoke("user", "add-user-with-app", param);
                JSONObject newUser = new JSONObject(obj.toString());
                // Records the server-assigned userId together with the phone and encoded password
                // in the local user table.
                SQLiteDatabase db = openOrCreateDatabase("kingnewTest", 0, null);
                db.execSQL("INSERT INTO user (userId,username,password) VALUES (?,?,?)", new Object[]{newUser.get("userId").toString(), this.editText1.getText().toString(), ImageUtils.base64Encode(this.editText2.getText().toString())});
                db.close();
            }
        } catch (Exception e) {
            Log.i("dev", "newuser: e = " + e.toString());
            // Both the verify-code exception and "Account Error" map to the same
            // ask-for-correct-code message; both duplicate-user exceptions map to "already
            // registered".
            if (e.toString().contains("java.net.ConnectException")) {
                this.errorMessage = "网络异常";
            } else if (e.toString().contains("me.kingnew.portal.VerifySmsCodeVerifyCodeException")) {
                this.errorMessage = "请输入正确的校验码";
            } else if (e.toString().contains("me.kingnew.portal.security.auth.AuthLoginException: Account Error")) {
                this.errorMessage = "请输入正确的校验码";
            } else if (e.toString().contains("me.kingnew.portal.DuplicateUserScreenNameException: Error")) {
                this.errorMessage = "用户已注册";
            } else if (e.toString().contains("me.kingnew.portal.UserAlreadyExistsException")) {
                this.errorMessage = "用户已注册";
            } else {
                this.errorMessage = "用户注册失败,请重新填写";
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.example.kingnew.R.layout.activity_createnewuser);
        this.goToLoginLayout = (LinearLayout) findViewById(com.example.kingnew.R.id.gotologin);
        this.backButton = (Button) findViewById(com.example.kingnew.R.id.id_btnback);
        this.yanzhengma = (Button) findViewById(com.example.kingnew.R.id.btnyanzhengma);
        this.editText1 = (EditText) findViewById(com.example.kingnew.R.id.telnum);
        this.editText3 = (EditText) findViewById(com.example.kingnew.R.id.yanzhengma);
        this.editText2 = (EditText) findViewById(com.example.kingnew.R.id.password);
        this.telnumView = findViewById(com.example.kingnew.R.id.telnumview);
        this.yanzhengmaview = findViewById(com.example.kingnew.R.id.yanzhengmaview);
        this.passwordView = findViewById(com.example.kingnew.R.id.passwordview);
        this.createButton = (Button) findViewById(com.example.kingnew.R.id.createnewuserbtn);
        this.agreementView = findViewById(com.example.kingnew.R.id.agreement);
        this.hideOrViewImage = (ImageView) findViewById(com.example.kingnew.R.id.hideorview);
        this.hideOrViewImage.setOnClickListener(this.eyeListener);
        this.loginText = (TextView) findViewById(com.example.kingnew.R.id.denglu);
        this.loginText.setOnClickListener(this);
        // Only a string extra equal to "true" counts. When opened from login, the go-to-login link
        // is hidden and the back button is shown instead.
        if (getIntent().hasExtra("isFromLogin") && getIntent().getStringExtra("isFromLogin").equals("true")) {
            this.fromLogin = true;
            this.goToLoginLayout.setVisibility(View.GONE);
            this.backButton.setVisibility(View.VISIBLE);
        }
        this.yanzhengma.setOnClickListener(this.sendCodeListener);
        // One watcher instance is shared by all three inputs.
        this.editText1.addTextChangedListener(this.inputWatcher);
        this.editText3.addTextChangedListener(this.inputWatcher);
        this.editText2.addTextChangedListener(this.inputWatcher);
        this.createButton.setOnClickListener(this.registerListener);
        this.agreementView.setOnClickListener(this.agreementListener);
        // Each input gets its own focus listener.
        this.editText1.setOnFocusChangeListener(this.focusListener);
        this.editText3.setOnFocusChangeListener(this.secondFocusListener);
        this.editText2.setOnFocusChangeListener(this.thirdFocusListener);
    }

    public void btnback(View view) {
        finish();
    }

    /**
     * Only loginText is registered with this listener, so any click here opens UserLoginActivity
     * and closes this screen.
     */
    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, UserLoginActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
