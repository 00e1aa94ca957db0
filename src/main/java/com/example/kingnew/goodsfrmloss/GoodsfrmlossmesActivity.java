/*
 * Shows one goods loss record passed as JSON text in the "goodsfrmlossmes" intent extra. onCreate
 * finds the text views before filling them, because the filling method writes into those fields. A
 * missing or malformed field stops the filling and shows a toast; fields set before it keep their
 * values.
 */
package com.example.kingnew.goodsfrmloss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.ImageUtils;

import java.text.SimpleDateFormat;

public class GoodsfrmlossmesActivity extends StatusBarActivity {

	private TextView nameText;
	private TextView quantityText;
	private TextView descriptionText;
	private TextView dateText;
	private TextView packingText;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	private void applyStatusBarStyle(){
		try {
			Intent inte = getIntent();
			org.json.JSONObject oo = new org.json.JSONObject(inte.getStringExtra("goodsfrmlossmes"));
			nameText.setText(oo.get("goodsName").toString());
			// Without an accessory unit, the quantity is a whole number and the packing is
			// packingQuantity plus primaryUnit. With one, the quantity is a decimal followed by
			// primaryUnit and the packing reads, for example, "10box/kg".
			if(oo.get("accessoryUnit").equals("")){//没有辅助单位
				quantityText.setText(ImageUtils.formatInteger(oo.get("quantity").toString()));
				packingText.setText(oo.get("packingQuantity").toString()+oo.get("primaryUnit").toString());
			}
			else {//有辅助单位
				quantityText.setText(ImageUtils.formatPrice(oo.get("quantity").toString())+oo.get("primaryUnit"));
				packingText.setText(oo.get("packingQuantity").toString()+oo.get("accessoryUnit").toString()+"/"+oo.get("primaryUnit").toString());
			}
			descriptionText.setText(oo.getString("description"));
			// frmLossDate is read as milliseconds since the epoch.
			java.util.Date date = new java.util.Date(oo.getLong("frmLossDate"));
			dateText.setText(dateFormat.format(date));
		} catch (Exception e) {
			// Errors whose text mentions ConnectException get the network message; all others get
			// the general one.
			if(e.toString().contains("java.net.ConnectException")){
				Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(this, "获取报损信息失败", Toast.LENGTH_LONG).show();
			}
		}
	}
	private void initViews(){
		nameText = (TextView) findViewById(R.id.itemname);
		quantityText = (TextView) findViewById(R.id.quantity);
		descriptionText = (TextView) findViewById(R.id.description);
		dateText = (TextView) findViewById(R.id.frmlossdate);
		packingText = (TextView) findViewById(R.id.packingQuantity);
	}
	public void btnback(View v) {
		finish();
		
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsfrmlossmes);
		initViews();
		applyStatusBarStyle();
	}

}
