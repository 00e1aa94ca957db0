/*
 * Login screen. doLogin checks the phone number and password and authenticates through
 * HomeMenuConfig.apiClient. On success it fills HomeMenuConfig with the user, company, app,
 * version, avatar and store values, caches the credentials in the local user table, and records
 * store state in shared preferences. It returns nothing, so callers must read errorMessage
 * afterwards. onCreate wires the views, reads the resetpassword extra, tints the status bar and
 * publishes the instance statically.
 */
package com.example.kingnew.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.StatusBarTintHelper;

import java.io.Serializable;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号登录界面
 */

public class UserLoginActivity extends StatusBarActivity implements Serializable {
    /**
     * Package-visible, like passwordInput and errorMessage, so helper classes in this package can
     * reach them.
     */
    EditText usernameInput;

    EditText passwordInput;

    private Button phoneRegisterButton;

    private Button forgetPasswordButton;

    private Button loginButton;

    /**
     * Assigned by doLogin on every failure path but never cleared there, so a message from an
     * earlier attempt stays until something else resets it.
     */
    String errorMessage;

    /**
     * True only when the launching intent carries resetpassword with the value "true".
     */
    boolean resetPassword = false;

    /**
     * Points to the most recently created instance and is never reset to null in this class.
     */
    public static UserLoginActivity instance = null;

    /**
     * Field initializers run before onCreate, so these listeners get this activity while its views
     * are still null.
     */
    private View.OnClickListener registerClickListener = new UserLoginToRegisterClickListener(this);

    private View.OnClickListener forgetPasswordClickListener = new UserLoginToResetClickListener(this);

    /**
     * Must run after setContentView, because bindListeners uses these fields.
     */
    private void initViews() {
        usernameInput = (EditText) findViewById(R.id.username);
        passwordInput = (EditText) findViewById(R.id.password);
        phoneRegisterButton = (Button) findViewById(R.id.phoneregistertest);
        forgetPasswordButton = (Button) findViewById(R.id.forgetpsdtest);
        loginButton = (Button) findViewById(R.id.buttonlogin);
    }

    /**
     * Both inputs share one watcher instance.
     */
    private void bindListeners() {
        usernameInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);

        phoneRegisterButton.setOnClickListener(registerClickListener);
        forgetPasswordButton.setOnClickListener(forgetPasswordClickListener);
        loginButton.setOnClickListener(loginClickListener);
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means there has been none yet.
     */
    private long lastBackPressTime = 0;
    /**
     * Assigned at construction like every field initializer, so it is ready when onCreate calls
     * bindListeners even though it is declared later.
     */
    private TextWatcher textWatcher = new UserLoginTextWatcher(this);

    /**
     * 登录，失败时将提示信息写入 errorMessage
     */
    final void doLogin() {
        SQLiteDatabase db = null;
        // Validation stops at the first failure, in this order: empty username, length other than
        // 11, empty password, password containing a space. For example, a 10-digit username gives
        // the phone-number message even when the password is empty.
        if (usernameInput.getText().toString().equals("")) {
            errorMessage = "请输入用户名";
        } else if (usernameInput.getText().toString().length() != 11) {
            errorMessage = "请输入正确的手机号";
        } else if (passwordInput.getText().toString().equals("")) {
            errorMessage = "请输入密码";
        } else if (passwordInput.getText().toString().contains(" ")) {
            errorMessage = "密码不能含有空格";
        } else {
            try {
                // Credentials are set on the shared client first, so every later call in this
                // method uses them.
                HomeMenuConfig.apiClient.setCredentials(usernameInput.getText().toString(), passwordInput.getText().toString());
                JSONObject serviceContext = new JSONObject();
                Object obj = HomeMenuConfig.apiClient.invoke("user", "is-login", serviceContext);
                // An empty JSON array reply means the login was not accepted, so the shared
                // client's credentials are reset to empty strings.
                if (obj.toString().equals("[]")) {
                    HomeMenuConfig.apiClient.setCredentials("", "");
                    errorMessage = "未登录成功";
                } else {
                    JSONObject iobject = new JSONObject(obj.toString());
                    // This companyId is overwritten a few lines below by the value cached in the
                    // company preferences.
                    HomeMenuConfig.companyId = iobject.get("companyId").toString();
                    HomeMenuConfig.userId = iobject.get("userId").toString();

                    String PortraitUrl=iobject.get("portraitURL").toString();
                    // Strips backslashes from the returned path, then adds the scheme, the
                    // server_host string resource and a fixed port in front.
                    PortraitUrl=PortraitUrl.replaceAll("\\\\","");
                    PortraitUrl = "http://" + getString(R.string.server_host) + ":8080" +PortraitUrl;
                    // Any error while opening or reading the image goes to the outer catch and
                    // fails the whole login.
                    Bitmap bit = BitmapFactory.decodeStream(new URL(PortraitUrl).openStream());
                    HomeMenuConfig.avatarBitmap = bit;

                    // Cached company values take precedence; only when either one is empty is the
                    // company lookup called and its result saved back.
                    SharedPreferences sharedpreferences = getSharedPreferences("company", Context.MODE_PRIVATE);
                    HomeMenuConfig.companyId = sharedpreferences.getString("companyId", "");
                    HomeMenuConfig.appId = sharedpreferences.getString("appId", "");
                    if (HomeMenuConfig.companyId.equals("") || HomeMenuConfig.appId.equals("")) {
                        serviceContext.put("webId", "store.portal.example");
                        serviceContext.put("systemName", Build.PRODUCT);
                        serviceContext.put("systemVersion", Build.VERSION.RELEASE);
                        serviceContext.put("appVersion", getAppVersionName());
                        serviceContext.put("phoneBrand", Build.BRAND);
                        serviceContext.put("phoneModel", Build.MODEL);
                        serviceContext.put("serviceContext", "{}");
                        // Reuses serviceContext, the object sent empty to is-login, now filled
                        // with the web id and device details.
                        obj = HomeMenuConfig.apiClient.invoke("company", "get-company-by-web-id-with-app", serviceContext);
                        JSONObject company = new JSONObject(obj.toString());
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("companyId", company.get("companyId").toString());
                        editor.putString("appId", company.get("appId").toString());
                        // commit writes synchronously, so the ids are stored before the next
                        // request.
                        editor.commit();
                        HomeMenuConfig.companyId = company.get("companyId").toString();
                        HomeMenuConfig.appId = company.get("appId").toString();
                    }

                    // The version lookup runs on every successful login, using whichever company
                    // and app ids were chosen above.
                    JSONObject Appdata = new JSONObject();
                    Appdata.put("companyId", HomeMenuConfig.companyId);
                    Appdata.put("appId", HomeMenuConfig.appId);
                    Appdata.put("mobileSystem", "android");
                    obj = HomeMenuConfig.apiClient.invoke(
                            "appversionmanage", "get-app-version-manage", Appdata);

                    JSONObject versionData = new JSONObject(obj.toString());
                    HomeMenuConfig.appVersion = versionData.get("version").toString();
                    HomeMenuConfig.downloadUrl = versionData.get("url").toString();

                    try {
                        // Keeps a single row: the user table is emptied, then refilled with the
                        // user id, the username and the password passed through
                        // ImageUtils.base64Encode.
                        db = openOrCreateDatabase("kingnewTest", Context.MODE_PRIVATE, null);
                        db.execSQL("delete  from  user");
                        db.execSQL("INSERT INTO user (userId,username,password) VALUES (?,?,?)", new Object[]{iobject.get("userId").toString(), usernameInput.getText().toString(), ImageUtils.base64Encode(passwordInput.getText().toString())});
                    } catch (SQLException sqle) {
                        sqle.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                    }
                    // An empty stores array records isFromDian as false in first_pref and leaves
                    // the HomeMenuConfig store fields unchanged. Otherwise the last array element
                    // supplies storeId, groupId and name; with three stores, index 2 is used.
                    if (iobject.get("stores").toString().equals("[]")) {
                        SharedPreferences shared = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putBoolean("isFromDian", false);
                        editor.commit();
                    } else {
                        JSONArray stores = new JSONArray(iobject.get("stores").toString());
                        JSONObject store = stores.getJSONObject(stores.length() - 1);
                        HomeMenuConfig.storeId = store.get("storeId").toString();
                        HomeMenuConfig.groupId = store.get("groupId").toString();
                        HomeMenuConfig.storeName = store.get("name").toString();
                    }
                }

            } catch (Exception e) {
                // Maps exceptions to messages by matching their text, checking in order, so the
                // network check wins when several markers appear. Anything unmatched, including
                // JSON or avatar errors, gets the contact-support message.
                Log.i("UserLoginActivity", "login: e = " + e.toString());
                if (e.toString().contains("java.net.ConnectException") || e.toString().contains("java.net.UnknownHostException")) {
                    errorMessage = "网络异常";
                } else if (e.toString().contains("me.kingnew.portal.security.auth.AuthPasswordException: Password Error")) {
                    errorMessage = "密码错误";
                } else if (e.toString().contains("me.kingnew.portal.security.auth.AuthLoginException: Account Error")) {
                    errorMessage = "用户不存在";
                } else if (e.toString().contains("DB Error")) {
                    errorMessage = "服务器错误";
                } else {
                    errorMessage = "号码异常，请联系客服";
                }
            }
        }
    }

    /**
     * Also built at construction, so it exists before bindListeners reads it.
     */
    private View.OnClickListener loginClickListener = new UserLoginClickListener(this);

    /**
     * 设置状态栏的背景色
     */
    private void setStatusBarStyle() {
        // The translucent status flag is set only from KitKat upward, while the tint helper is
        // configured on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
        StatusBarTintHelper tintHelper = new StatusBarTintHelper(this);
        tintHelper.setTintVisible(true);
        tintHelper.setStatusBarResource(R.color.logintitlecolor);
    }

    /**
     * 获取当前的版本号
     */
    private String getAppVersionName() {
        // Falls back to a fixed placeholder text if the package is not found; the result is sent
        // as appVersion in the company lookup.
        String versionName = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "版本号未知";
        }
        return versionName;
    }

    /**
     * Despite its name, this only reads the resetpassword extra. Checking hasExtra first avoids
     * calling equals on a missing extra, and any value other than "true" leaves resetPassword
     * false.
     */
    public void applyStatusBarStyle() {
        Intent intent = getIntent();
        if (intent.hasExtra("resetpassword") && intent.getStringExtra("resetpassword").equals("true")) {
            resetPassword = true;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlogin);

        // Order matters: views first, then the listeners that use them, then the intent flag and
        // the status bar; the instance is published last.
        initViews();
        bindListeners();
        applyStatusBarStyle();
        setStatusBarStyle();
        instance = this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A first press, or one more than 2000 ms after the last hint, only shows the hint and
        // records the time. A second press within 2000 ms finishes and ends the process. For
        // example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms only show the
        // hint twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Consumes every back key-down so the default back handling never runs; other keys go
            // to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
