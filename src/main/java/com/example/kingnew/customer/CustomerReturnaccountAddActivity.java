/*
 * Records a customer's repayment. It shows the name and formatted debt from a JSON extra, takes an
 * amount, a note and a date-time, and posts them to the goodsoutaccount service as an account
 * entry of type 2. The amount box is corrected while typing and padded to two decimals when it
 * loses focus. The date-time starts at now and is replaced by what the picker, opened with request
 * code 2, returns. submitClickListener, salescountaddbtnback and onBackPressed all set a result
 * with issuccess true and finish.
 */
package com.example.kingnew.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.DataTimeSelect;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：记录客户还款界面 类名称：com.example.kingnew.customer.CustomerReturnaccountAddActivity
 */
public class CustomerReturnaccountAddActivity extends StatusBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerreturnacccountadd);
		// applyStatusBarStyle binds the views, so it must run before setListeners and
		// fillCustomerInfo use them.
		applyStatusBarStyle();
		setListeners();
		fillCustomerInfo();

		// The field shows the current time, and selectedTime holds the same moment in milliseconds
		// for submitReturn.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		Date date = new Date();
		dateTimeInput.setText(sdf.format(date));
		selectedTime = date.getTime();

	}
	
	/**
	 * 客户姓名
	 */
	private TextView customerNameText;
	/**
	 * 客户欠款
	 */
	private TextView accountText;
	/**
	 * 日期时间
	 */
	EditText dateTimeInput;
	/**
	 * 备注输入框
	 */
	EditText noteInput;
	/**
	 * 还款金额
	 */
	EditText amountInput;

	/**
	 * 提交按钮
	 */
	private Button submitButton;

	private void applyStatusBarStyle() {
		customerNameText = (TextView) findViewById(R.id.customerName);
		accountText = (TextView) findViewById(R.id.account);
		dateTimeInput = (EditText) findViewById(R.id.datatimeselect);
		noteInput = (EditText) findViewById(R.id.note);
		amountInput = (EditText) findViewById(R.id.accountAmount);
		submitButton = (Button) findViewById(R.id.customerreturnadd);
	}

	private void setListeners() {
		submitButton.setOnClickListener(new ReturnaccountSubmitClickListener(this));
		amountInput.addTextChangedListener(new ReturnaccountAmountWatcher(this));
		amountInput.setOnFocusChangeListener(new ReturnaccountAmountFocusListener(this));
		dateTimeInput.setOnClickListener(new ReturnaccountDateClickListener(this));
		dateTimeInput.setOnFocusChangeListener(new ReturnaccountDateFocusListener(this));
	}

	/**
	 * 客户ID
	 */
	private String customerId;
	String formattedAccount;

	/**
	 * 填充客户信息（姓名、欠款额）
	 */
	private void fillCustomerInfo() {
		Intent intent = getIntent();
		// Without the customermes extra, the name, the debt and customerId stay unset.
		if (intent.hasExtra("customermes")) {
			try {
				JSONObject custMsg = new JSONObject(intent
						.getStringExtra("customermes").toString());
				customerNameText.setText(custMsg.getString("customerName"));
				customerId = custMsg.getString("customerId");

				formattedAccount = ImageUtils.formatPrice(custMsg.getString(
						"account").toString());
				accountText.setText(formattedAccount + " 元");
			} catch (JSONException e) {
				if (e.toString().contains("java.net.ConnectException")) {
					Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "获取用户信息错误", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Milliseconds since the epoch. submitReturn sends it divided by 1000, so 5,500 becomes 5.
	 */
	private long selectedTime;
	
	/**
	 * 客户金额变动监听
	 */
	private TextWatcher amountTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1,
				int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1,
				int i2) {
			String telephone = charSequence.toString();
			// A leading dot gets a 0 in front, so ".5" becomes "0.5". A leading 0 followed by
			// anything but a dot is cut to "0", so "05" becomes "0". Each setText runs this
			// watcher again on the corrected text.
			if (charSequence.length() > 0) {
				if (telephone.charAt(0) == '.') {
					charSequence = "0" + charSequence;
					amountInput.setText(charSequence);
				}
				if (telephone.length() > 1) {
					if (telephone.charAt(0) == '0') {
						if (telephone.charAt(1) != '.') {
							charSequence = charSequence.subSequence(0, 1);
							amountInput.setText(charSequence);
						}
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	View.OnFocusChangeListener amountFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean b) {
			// On losing focus the text is padded to two decimals: "12" and "12." become "12.00",
			// "12.5" becomes "12.50", while "12.55" and "" stay as they are.
			if (!b) {
				String val = amountInput.getText().toString();
				if (val.contains(".")) {
					if (val.charAt(val.length() - 1) == '.') {
						val = val + "00";
					} else {
						String[] value = val.split("\\.");
						if (val.split("\\.").length > 1) {
							if (value[1].length() == 1) {
								val = val + "0";
							}
						} else {
							val = val + "00";
						}
					}
				} else if(!val.equals("")){
					val=val+".00";
				}
				amountInput.setText(val);
			}
		}
	};
	
	String errorMessage;

	
	/**
	 * 提交客户还款信息
	 */
	final void submitReturn() {
		try {
			JSONObject userInfo = new JSONObject();
			userInfo.put("groupId", HomeMenuConfig.groupId);
			userInfo.put("orderId", 0);
			userInfo.put("customerId", customerId);
			userInfo.put("customerName", customerNameText.getText().toString());
			userInfo.put("accountAmount",
					ImageUtils.formatPrice(amountInput.getText().toString()));
			userInfo.put("accountType", 2);
			// The service receives seconds, not milliseconds.
			userInfo.put("accountDate", selectedTime / 1000);
			userInfo.put("note", noteInput.getText().toString());
			userInfo.put("serviceContext", "{}");
			HomeMenuConfig.apiClient.invoke("goodsoutaccount",
					"add-goods-out-account", userInfo);
		} catch (Exception ex) {
			errorMessage = "还款失败";
		}
	}
	
	/**
	 * 提交按钮监听器
	 */
	private View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			//数据保存
			submitReturn();
		
			// The result is set after submitReturn returns, whether or not its call threw.
			Intent intent = new Intent();
			intent.putExtra("issuccess", true);
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	/**
	 * 获得传递回来的信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Only request code 2, from the date-time picker, is handled. resultymd becomes the
			// shown text and timelong replaces selectedTime.
			if (requestCode == 2) {
				// 返回日期时间选择回来的值
				dateTimeInput.setText(data.getExtras().getString("resultymd"));
				selectedTime = data.getExtras().getLong("timelong");
			}
		}
	}

	/**
	 * 日期时间获得焦点时，打开日期时间选择界面
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean b) {
			// Opens the picker when the field gains focus; dateClickListener covers taps while it
			// already has focus.
			if (b) {
				Intent intent = new Intent(
						CustomerReturnaccountAddActivity.this,
						DataTimeSelect.class);
				startActivityForResult(intent, 2);
			}
		}
	};

	private View.OnClickListener dateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(CustomerReturnaccountAddActivity.this,
					DataTimeSelect.class);
			startActivityForResult(intent, 2);
		}
	};

	/**
	 * 清空日期时间输入框
	 */
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Clearing the text leaves selectedTime as it was.
			dateTimeInput.setText("");
		}
	};

	/**
	 * 返回上一界面
	 * 
	 * @param v
	 */
	public void salescountaddbtnback(View v) {
		// Finishes with issuccess true, like the submit and back handlers.
		Intent intent = new Intent();
		intent.putExtra("issuccess", true);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("issuccess", true);
		setResult(RESULT_OK, intent);
		finish();
	}
}
