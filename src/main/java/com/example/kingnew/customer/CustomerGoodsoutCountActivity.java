/*
 * Shows one account entry, received as JSON in the goodsoutmes extra, and lets the user cancel it.
 * The cancel button's listener gets this activity, and cancelAccount sends status 0 for the stored
 * accountId. An entry already at status 0 shows the cancelled image in place of the button.
 */
package com.example.kingnew.customer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.HomeMenuConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerGoodsoutCountActivity extends StatusBarActivity {
	
	private TextView customerName;
	private TextView datatimeselect;
	private TextView accountAmount;
	private TextView note;
	private String accountId;
	private String status;
	Button cancelBtn;
	ImageView cancelimng;
	AlertDialog cancelDialog ;
	String errorMessage;
	
	private SimpleDateFormat dfStandard = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	// 撤销按钮点击事件
	private View.OnClickListener cancelOrderDialagClickListener = new CancelOrderDialogClickListener(this);

	// 撤销收款单
	final void cancelAccount(){
		JSONObject ordersale_ys = new JSONObject();
		try {
			ordersale_ys.put("accountId", accountId);
			ordersale_ys.put("status", 0);
			// Cancelling only sets the status to 0; the return value is not used.
			HomeMenuConfig.apiClient.invoke("goodsoutaccount", "update-goods-out-account-status", ordersale_ys);
		} catch(Exception ex) {
			// A connection failure is told apart from other failures by the exception's text.
			if (ex.toString().contains("java.net.ConnectException"))
            {
                errorMessage= "网络异常";
            }
            else
            {
            	errorMessage= "撤销失败";
            }
		}
	}

	// 界面加载时
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customergoodsoutcount);
		customerName = (TextView) findViewById(R.id.customerName);
		datatimeselect = (TextView) findViewById(R.id.datatimeselect);
		accountAmount = (TextView) findViewById(R.id.accountAmount);
		note = (TextView) findViewById(R.id.note);
		cancelBtn= (Button) findViewById(R.id.customergoodsoutcountchexiao);
		cancelimng=(ImageView)findViewById(R.id.testcexiaoimg);
		// 绑定初始事件
		cancelBtn.setOnClickListener(cancelOrderDialagClickListener);
		
		Intent intent = getIntent();
		if (intent.hasExtra("goodsoutmes")) {
			JSONObject goodsout;
			try {
				goodsout = new JSONObject(intent.getStringExtra("goodsoutmes"));
			
			// When the entry has an empty customerName, the name passed in the customername extra
			// is used, if there is one.
			if (goodsout.getString("customerName").equals("")) {
				if (intent.hasExtra("customername")) {
					customerName.setText(intent.getStringExtra("customername"));
				}
			}else {
				customerName.setText(goodsout.getString("customerName"));
			}
			 
			// accountDate is taken as milliseconds here.
			Date date1 = new Date(goodsout.getLong("accountDate"));
			datatimeselect.setText(dfStandard.format(date1));

			accountAmount.setText(ImageUtils.formatPrice(goodsout.getString("accountAmount"))+"元");
			note.setText(goodsout.getString("note"));
			// accountId stays null when the extra is missing or the JSON fails before this line;
			// cancelAccount sends whatever it holds.
			accountId = goodsout.getString("accountId");
			status = goodsout.getString("status");
			// 已撤销的收款单不再显示撤销按钮
			if (status.equals("0")) {
				cancelimng.setVisibility(View.VISIBLE);
				cancelBtn.setVisibility(View.GONE);
			}
			
				
			} catch (JSONException e) {
				// A missing key or malformed JSON stops the rest of the fields from being filled,
				// and a toast is shown.
				Toast.makeText(CustomerGoodsoutCountActivity.this, "获取用户收款单错误", Toast.LENGTH_LONG)
				.show();
			}
		
		}
		
	}

	public void btnback(View btn) {

		this.finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
