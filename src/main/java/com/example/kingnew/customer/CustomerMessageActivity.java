/*
 * Shows one customer's details and debt and offers the account list, the edit screen and a phone
 * call to the shown number. The id, debt and name arrive as intent extras. On every resume a load
 * task runs; the inner task's background step calls applyStatusBarStyle, which keeps the service
 * reply in customerInfo, and its success step parses that reply into the views. Calling needs
 * CALL_PHONE: a tap either requests it with code 1 or dials, and onRequestPermissionsResult dials
 * once the permission is granted.
 */
package com.example.kingnew.customer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述： 类名称：com.example.kingnew.customer.CustomerMessageActivity
 */
public class CustomerMessageActivity extends StatusBarActivity {

	// 获取数据错误信息
	String errorMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customermessage);
		bindViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading on each resume refreshes the fields after returning from the edit or account
		// screens.
		com.example.kingnew.customer.CustomerMessageLoadTask task = new com.example.kingnew.customer.CustomerMessageLoadTask(
				CustomerMessageActivity.this, CustomerMessageActivity.this);
		task.execute();
	}

	TextView nameText;
	TextView phoneText;
	TextView cityText;
	TextView districtText;
	TextView streetText;
	TextView commentsText;
	ToggleButton statusToggle;

	Button accountButton;
	private Button editButton;

	private View callView;

	class CustomerMessageLoadTask extends BaseAsyncTask {

		CustomerMessageLoadTask(Context context, Activity activity) {
			super(context, activity);
		}

		@Override
		protected void doInBackground() {
			// onSucceed reads customerInfo and customerAccount, so this call has to have set them
			// first.
			applyStatusBarStyle();
		}

		@Override
		protected void onSucceed() {
			JSONObject info;
			try {
				// The reply is parsed from its string form. A missing key throws JSONException,
				// caught below, and the views already set keep their new text.
				info = new JSONObject(customerInfo.toString());
				// 获取控件，并传值
				nameText.setText(info.get("screenName").toString());
				phoneText.setText(info.get("telphone").toString());
				cityText.setText(info.get("city").toString());
				districtText.setText(info.get("district").toString());
				streetText.setText(info.get("street").toString());
				commentsText.setText(info.get("comments").toString());

				// The debt comes from the intent extra, not from the reply.
				String test = "客户欠款："
						+ com.example.kingnew.util.ImageUtils
								.formatPrice(customerAccount.toString()) + " 元";
				accountButton.setText(test);
				// Status "0" unchecks the toggle; any other value, including an empty string,
				// checks it.
				boolean b = true;
				if (info.get("status").toString().equals("0")) {
					b = false;
				}
				statusToggle.setChecked(b);
			} catch (JSONException e) {
				if (e.toString().contains("java.net.ConnectException")) {
					Toast.makeText(CustomerMessageActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(CustomerMessageActivity.this, "获取用户信息错误", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		protected void onNetError() {
			super.onNetError();
			// Shows errorMessage, which applyStatusBarStyle sets when it fails.
			Toast.makeText(CustomerMessageActivity.this, errorMessage,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 保存数据
	 */
	String customerId;
	/**
	 * The raw debt from the customeraccount extra. It is shown formatted and passed unchanged to
	 * the edit screen.
	 */
	String customerAccount;
	String customerName;

	/**
	 * Whatever apiClient.invoke returned. If a later call throws, it keeps the previous value, or
	 * null on the first load.
	 */
	Object customerInfo;

	/**
	 * Reads the three extras, then calls get-store-customer-with-app with storeId and customerId.
	 * A missing extra throws at toString; the catch turns that into the generic message and the
	 * call is skipped.
	 */
	final void applyStatusBarStyle() {
		try {
			JSONObject userInfo = null;
			// 获取传递过来的值
			Intent intent = getIntent();
			userInfo = new JSONObject();
			userInfo.put("storeId", HomeMenuConfig.storeId);
			customerId = intent.getStringExtra("customerId").toString();
			customerAccount = intent.getStringExtra("customeraccount")
					.toString();
			customerName = intent.getStringExtra("customerName").toString();
			userInfo.put("customerId", customerId);
			// 调用webservices获取信息
			customerInfo = HomeMenuConfig.apiClient.invoke("user",
					"get-store-customer-with-app", userInfo);
		} catch (Exception ex) {
			if (ex.toString().contains("java.net.ConnectException")) {
				errorMessage = "网络异常";
			} else {
				errorMessage = "获取用户信息失败";
			}
		}
	}

	private void bindViews() {
		nameText = (TextView) findViewById(R.id.username);
		phoneText = (TextView) findViewById(R.id.telphone);
		cityText = (TextView) findViewById(R.id.cityselect);
		districtText = (TextView) findViewById(R.id.districtselect);
		streetText = (TextView) findViewById(R.id.street1);
		commentsText = (TextView) findViewById(R.id.comments);
		statusToggle = (ToggleButton) findViewById(R.id.toggleButton1);

		accountButton = (Button) findViewById(R.id.id_customeraccount);
		editButton = (Button) findViewById(R.id.editcustomer);

		callView = findViewById(R.id.callone);
	}

	private void setListeners() {
		accountButton.setOnClickListener(new GroupAccountClickListener(this));
		editButton.setOnClickListener(new EditCustomerClickListener(this));

		callView.setOnClickListener(new CallNumberClickListener(this));
	}

	private View.OnClickListener accountClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intnt = new Intent(CustomerMessageActivity.this,
					CustomerGetGroupaccountListActivity.class);
			intnt.putExtra("customerId", customerId);
			startActivityForResult(intnt, 1);
		}
	};

	private View.OnClickListener editClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(CustomerMessageActivity.this,
					CustomerAddActivity.class);
			// Sends the values as now displayed, so editing starts from the last loaded data.
			// Status goes as "true" or "false".
			intent.putExtra("screenName", phoneText.getText().toString());
			intent.putExtra("customerId", customerId);
			intent.putExtra("customerName", nameText.getText().toString());
			intent.putExtra("customerCity", cityText.getText().toString());
			intent.putExtra("customerDistrict", districtText.getText()
					.toString());
			intent.putExtra("customerStreet", streetText.getText().toString());
			intent.putExtra("customerNotes", commentsText.getText().toString());
			intent.putExtra("customerStatus", String.valueOf(statusToggle
					.isChecked()));
			intent.putExtra("customerAccount", customerAccount);
			startActivityForResult(intent, 1);
		}
	};

	/**
	 * 打电话按钮
	 */
	private View.OnClickListener callClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 没有获得授权时申请授权，否则直接拨打
			if (ActivityCompat.checkSelfPermission(CustomerMessageActivity.this,
					Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				// Request code 1 links the answer to case 1 in onRequestPermissionsResult.
				ActivityCompat.requestPermissions(CustomerMessageActivity.this,
						new String[] { Manifest.permission.CALL_PHONE },
						1);
			} else {
				callPhone(phoneText.getText().toString());
			}
		}
	};

	/**
	 * 调用手机号码发起电话功能
	 */
	final void callPhone(final String phoneNumber) {
		// ACTION_CALL dials without a confirmation step and needs CALL_PHONE, which is why it is
		// checked again. Without the permission nothing happens.
		Uri uri = Uri.parse("tel:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		// 仅在已获得拨号权限时拨打电话
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			startActivity(intent);
		}
	}

	/**
	 * 返回上一界面
	 */
	public void btnback(View v) {
		finish();
	}

	AlertDialog alertDialog;

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 1: {
			// Only the first result is checked because one permission was requested. An empty
			// array, as from a cancelled request, shows the failure toast.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				callPhone(phoneText.getText().toString());
				break;
			}
			Toast.makeText(CustomerMessageActivity.this, "权限申请失败",
					Toast.LENGTH_SHORT).show();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
