/*
 * Drives the password-reset form: phone number, SMS code and new password. The send-code listener
 * calls sendVerifyCode, which starts a 60-second countdown with 1-second ticks and asks the server
 * to send an SMS code. The reset listener calls applyStatusBarStyle, which checks the fields
 * locally and calls the reset service. On success it posts message 0 to a Handler that runs on a
 * shared background HandlerThread and is served by ResetPasswordHandler. login() signs in with the
 * entered credentials, stores ids in HomeMenuConfig, rewrites the local user row, loads the
 * avatar, and makes sure the company, app and version info is present. startLoginTask runs login
 * through ResetPasswordSubmitTask. login reports failure only through errorMessage.
 */
package com.example.kingnew.user;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.LoadingDialog;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends StatusBarActivity {

	/**
	 * 手机号、验证码、密码对应的视图
	 */
	View phoneView, codeView, passwordView;
	/**
	 * 手机号输入框
	 */
	EditText phoneEdit;
	/**
	 * 密码输入框
	 */
	EditText passwordEdit;
	/**
	 * 验证码输入框
	 */
	EditText codeEdit;

	/**
	 * 密码隐藏或显示切换按钮
	 */
	ImageView toggleView;
	/**
	 * 密码隐藏或显示状态
	 */
	boolean passwordVisible = true;
	/**
	 * 发送验证码按钮
	 */
	Button sendCodeButton;
	/**
	 * 重置密码按钮
	 */
	Button resetButton;
	/**
	 * 发送验证码倒计时
	 */
	private ResetPasswordCountdownTimer countDown;

	/**
	 * 加载对话框
	 */
	private LoadingDialog loadingDialog = null;
	/**
	 * 错误信息
	 */
	String errorMessage;
	/**
	 * Handler.Callback接口实现, 实现 handleMessage() 方法
	 */
	private Handler.Callback handlerCallback = new ResetPasswordHandler(this);
	/**
	 * Handler 使用的后台线程
	 */
	private static HandlerThread workerThread = new HandlerThread("greenThread");
	static {
		// Started once when the class loads, and shared by every instance. An unstarted
		// HandlerThread has no Looper, so this must run before handler is built.
		workerThread.start();
	}
	/**
	 * 重置成功后发送消息的 Handler
	 */
	Handler handler = new Handler(workerThread.getLooper(), handlerCallback);

	private void bindViews() {
		sendCodeButton = (Button) findViewById(R.id.btnyanzhengma);
		// 60000 ms in total with a tick every 1000 ms, so there are 60 ticks.
		countDown = new ResetPasswordCountdownTimer(this, 60000L, 1000L);
		sendCodeButton.setOnClickListener(sendCodeClickListener);
		phoneEdit = (EditText) findViewById(R.id.telnum);
		// One watcher is shared by all three input fields.
		phoneEdit.addTextChangedListener(textWatcher);
		codeEdit = (EditText) findViewById(R.id.yanzhengma);
		codeEdit.addTextChangedListener(textWatcher);
		passwordEdit = (EditText) findViewById(R.id.password);
		passwordEdit.addTextChangedListener(textWatcher);
		phoneView = findViewById(R.id.telnumview);
		codeView = findViewById(R.id.yanzhengmaview);
		passwordView = findViewById(R.id.passwordview);
		toggleView = (ImageView) findViewById(R.id.hideorview);
		toggleView.setOnClickListener(toggleClickListener);
		resetButton = (Button) findViewById(R.id.buttonreset);
		resetButton.setOnClickListener(resetClickListener);
		phoneEdit.setOnFocusChangeListener(phoneFocusListener);
		codeEdit.setOnFocusChangeListener(codeFocusListener);
		passwordEdit.setOnFocusChangeListener(passwordFocusListener);
	}

	/**
	 * 手机号、验证码和密码框的焦点监听器
	 */
	View.OnFocusChangeListener phoneFocusListener = new ResetPasswordFocusListener(this);
	View.OnFocusChangeListener codeFocusListener = new ResetPasswordSecondFocusListener(this);
	View.OnFocusChangeListener passwordFocusListener = new ResetPasswordThirdFocusListener(this);

	/**
	 * 发送验证码点击事件监听器
	 */
	View.OnClickListener sendCodeClickListener = new ResetPasswordSendCodeClickListener(this);

	/**
	 * 改变密码可视化状态
	 */
	View.OnClickListener toggleClickListener = new ResetPasswordPasswordToggleListener(this);

	/**
	 * 输入字数改变监听器
	 */
	private TextWatcher textWatcher = new ResetPasswordTextWatcher(this);

	/**
	 * 重置按钮点击事件监听器
	 */
	View.OnClickListener resetClickListener = new ResetPasswordResendClickListener(this);

	private void showLoading() {
		// Created on first use, then shown again on later calls.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, "请稍候...");
			loadingDialog.show();
			loadingDialog.setCanceledOnTouchOutside(false);
		} else {
			loadingDialog.show();
		}
	}

	/**
	 * 关闭加载对话框
	 */
	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 发送验证码
	 */
	final void sendVerifyCode() {
		try {
			// The countdown starts before the request, so it keeps running even if the request
			// fails.
			countDown.start();
			// Sets the credentials from the current fields; the password may still be empty at
			// this point.
			HomeMenuConfig.apiClient.setCredentials(phoneEdit.getText().toString(),
					passwordEdit.getText().toString());
			JSONObject input = new JSONObject();
			input.put("className", "me.kingnew.portal.model.Account");
			input.put("number", phoneEdit.getText().toString());
			input.put("serviceContext", "{}");
			Object result = HomeMenuConfig.apiClient.invoke("verifysmscode",
					"add-verify-sms-code", input);
			// The result is only printed.
			System.out.print(result.toString());
		} catch (Exception e) {
			if (e.toString().contains("java.net.ConnectException")) {
				Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "连接服务器失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 登录
	 */
	final void login() {
		try {
			HomeMenuConfig.apiClient.setCredentials(phoneEdit.getText().toString(),
					passwordEdit.getText().toString());
			JSONObject input = new JSONObject();
			Object result = HomeMenuConfig.apiClient.invoke("user", "is-login",
					input);
			// "[]" is taken as not logged in, and the credentials are reset to empty.
			if (result.toString().equals("[]")) {
				HomeMenuConfig.apiClient.setCredentials("", "");
				errorMessage = "未登录成功";
			} else {
				JSONObject response = new JSONObject(result.toString());
				// This value is replaced below by the one held in the "company" preferences.
				HomeMenuConfig.companyId = response.get("companyId")
						.toString();
				HomeMenuConfig.userId = response.get("userId").toString();
				SQLiteDatabase db = null;
				try {
					// Delete-then-insert leaves exactly one user row from this path; the password
					// is stored through ImageUtils.base64Encode.
					db = openOrCreateDatabase("kingnewTest", MODE_PRIVATE, null);
					// 删除所有用户
					db.execSQL("delete  from  user");
					// 添加用户
					db.execSQL("INSERT INTO user (userId,username,password) VALUES (?,?,?)",
							new Object[] {
									response.get("userId").toString(),
									phoneEdit.getText().toString(),
									ImageUtils.base64Encode(passwordEdit.getText().toString()) });
				} catch (SQLException e) {
					// A local database failure is only logged, and login goes on.
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					if (db != null) {
						db.close();
					}
				}
				// 设置头像
				String photoPath = "http://" + getString(R.string.server_host) + ":8080"
						+ response.get("portraitURL").toString()
								.replaceAll("\\\\", "");
				URL photoUrl = new URL(photoPath);
				InputStream stream = photoUrl.openStream();
				HomeMenuConfig.avatarBitmap = BitmapFactory.decodeStream(stream);
				// 保存店铺信息
				if (response.get("stores").toString().equals("[]")) {
					SharedPreferences settings = this.getSharedPreferences(
							"first_pref", 0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("isFromDian", false);
					editor.commit();
				} else {
					JSONArray storesArray = new JSONArray(response.get("stores")
							.toString());
					JSONObject store = storesArray.getJSONObject(storesArray
							.length() - 1);
					HomeMenuConfig.storeId = store.get("storeId").toString();
					HomeMenuConfig.groupId = store.get("groupId").toString();
					HomeMenuConfig.storeName = store.get("name").toString();
				}

				// 获取企业id
				SharedPreferences settings = this.getSharedPreferences(
						"company", 0);
				// Uses the cached companyId and appId. If either is empty, both are fetched from
				// the server with device details and saved.
				HomeMenuConfig.companyId = settings
						.getString("companyId", "");
				HomeMenuConfig.appId = settings.getString("appId", "");
				if (HomeMenuConfig.companyId.equals("")
						|| HomeMenuConfig.appId.equals("")) {
					// Reuses the input object that was sent empty to is-login.
					input.put("webId", "store.agri.example");
					input.put("systemName", android.os.Build.PRODUCT);
					input.put("systemVersion", android.os.Build.VERSION.RELEASE);
					input.put("appVersion", getVersionName());
					input.put("phoneBrand", android.os.Build.BRAND);
					input.put("phoneModel", android.os.Build.MODEL);
					input.put("serviceContext", "{}");
					Object result2 = HomeMenuConfig.apiClient.invoke("company",
							"get-company-by-web-id-with-app", input);
					JSONObject company = new JSONObject(result2.toString());
					SharedPreferences.Editor editor = settings.edit();
					// 根据结果，保存数据
					editor.putString("companyId", company.get("companyId")
							.toString());
					editor.putString("appId", company.get("appId").toString());
					editor.commit();
					HomeMenuConfig.companyId = company.get("companyId")
							.toString();
					HomeMenuConfig.appId = company.get("appId").toString();
				}
				// 获取应用版本信息
				JSONObject input2 = new JSONObject();
				// Version info is fetched on every successful login.
				input2.put("companyId", HomeMenuConfig.companyId);
				input2.put("appId", HomeMenuConfig.appId);
				input2.put("mobileSystem", "android");
				Object result2 = HomeMenuConfig.apiClient.invoke(
						"appversionmanage", "get-app-version-manage", input2);
				JSONObject appInfo = new JSONObject(result2.toString());
				HomeMenuConfig.appVersion = appInfo.get("version").toString();
				HomeMenuConfig.downloadUrl = appInfo.get("url").toString();
			}
		} catch (Exception e) {
			// Known errors are matched by exception text; anything else gives the general login
			// failure message.
			if (e.toString().contains("java.net.ConnectException")) {
				errorMessage = "网络异常";
			} else if (e.toString().contains(
					"me.kingnew.portal.security.auth.AuthPasswordException: Password Error")) {
				errorMessage = "密码错误";
			} else if (e.toString()
					.contains(
							"me.kingnew.portal.security.auth.AuthLoginException: Account Error")) {
				errorMessage = "用户不存在";
			} else {
				errorMessage = "登陆失败";
			}
		}
	}

	/**
	 * 启动登录异步任务
	 */
	final void startLoginTask() {
		new ResetPasswordSubmitTask(this, this).execute();
	}

	/**
	 * 获取软件的版本号名称
	 * 
	 * @return
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		// Returned if the package lookup fails.
		String version = "版本号未知";
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 提交重置密码
	 */
	public void applyStatusBarStyle() {
		// Checks run in order: phone format, length 6–16, no spaces, no multibyte characters. Only
		// the first failure is shown; for example "abc12" (5 characters) gets the length message.
		if (!ImageUtils.isPhoneNumber(phoneEdit.getText()
				.toString())) {
			// 手机号不合法
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
		} else if (passwordEdit.getText().toString().length() < 6
				|| passwordEdit.getText().toString().length() > 16) {
			// 密码长度不在6至16之间
			Toast.makeText(this, "请输入6-16位新密码", Toast.LENGTH_LONG).show();
		} else if (passwordEdit.getText().toString().contains(" ")) {
			Toast.makeText(this, "密码不能含有空格", Toast.LENGTH_LONG).show();
		} else if (ImageUtils.hasMultiByteChars(passwordEdit.getText()
				.toString())) {
			// 密码含有中文
			Toast.makeText(this, "密码不能含有中文", Toast.LENGTH_LONG).show();
		} else {
			try {
				// The finally block hides the loading dialog whatever the outcome.
				showLoading();
				HomeMenuConfig.apiClient.setCredentials(phoneEdit.getText().toString(),
						passwordEdit.getText().toString());
				JSONObject input = new JSONObject();
				input.put("companyId", HomeMenuConfig.companyId);
				input.put("newPassword", passwordEdit.getText().toString());
				input.put("verifyCode", codeEdit.getText().toString());
				input.put("screenName", phoneEdit.getText().toString());
				input.put("serviceContext", "{}");
				Object result = HomeMenuConfig.apiClient.invoke("user",
						"re-set-user-passwd", input);
				JSONObject response = new JSONObject(result.toString());
				// Only a userId of 0 means no such user; any other reply, including one with no
				// userId, counts as success.
				if (response.has("userId") && response.getInt("userId") == 0) {
					Toast.makeText(this, "当前用户不存在,请先注册", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "重置成功", Toast.LENGTH_LONG).show();
					// The message from obtainMessage is discarded. removeMessages(0) clears
					// pending copies so that only one message 0 is queued.
					handler.obtainMessage();
					handler.removeMessages(0);
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				if (e.toString().contains("java.net.ConnectException")) {
					Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
				} else if (e.toString()
						.contains(
								"me.kingnew.portal.security.auth.AuthPasswordException: Password Error")) {
					// In this flow a password-error exception is reported as the user not
					// existing.
					Toast.makeText(this, "用户不存在", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "重置失败", Toast.LENGTH_LONG).show();
				}
			} finally {
				hideLoading();
			}
		}
	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void btnback(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		// bindViews also attaches every listener and creates the countdown.
		bindViews();
	}
}
