/*
 * Form for recording a goods loss: the user picks an item, a date and a quantity, adds a note, and
 * submit sends the record to the "goodsfrmloss" service. The item and the date are picked in other
 * activities, whose results arrive in onActivityResult. That method also switches the quantity
 * field between whole and decimal input according to the item's units. submit only validates and
 * calls the service, and it reports problems through the message field. resetForm clears the form
 * for another entry.
 */
package com.example.kingnew.goodsfrmloss;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsfrmlossAddActivity extends StatusBarActivity {

	private TextView itemNameText;
	private ImageView itemImage;
	EditText dateEdit;
	private EditText descriptionEdit;
	/**
	 * QuantityFocusListener reads and reformats this field when it loses focus.
	 */
	EditText quantityEdit;
	Button saveButton,saveAndAddButton;
	private TextView unitText;
	private TextView packingText;
	/**
	 * Set from the picked item and sent as itemId; resetForm does not clear it.
	 */
	private String itemId;
	/**
	 * Loss time in milliseconds, taken from now on create and on reset, or from the date picker
	 * result; submit sends it in seconds.
	 */
	private long dateMillis;
	/**
	 * Outcome text of submit's checks or of a failed call; submit never clears it, so an earlier
	 * value remains after a success.
	 */
	String message;
	private LinearLayout itemNameLayout;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	
	private void applyStatusBarStyle(){
		itemNameText = (TextView) findViewById(R.id.itemname);
		itemImage = (ImageView) findViewById(R.id.itemIdimg);
		dateEdit = (EditText) findViewById(R.id.datatimeselect);
		descriptionEdit = (EditText) findViewById(R.id.description);
		quantityEdit = (EditText) findViewById(R.id.quantity);
		saveButton = (Button) findViewById(R.id.goodsfrmlosssave);
		saveAndAddButton = (Button) findViewById(R.id.goodsfrmlosssaveandadd);
		unitText = (TextView) findViewById(R.id.quantityunit);
		packingText = (TextView) findViewById(R.id.packingQuantity);
		itemNameLayout = (LinearLayout) findViewById(R.id.itemnamell);
	}
	private void bindListeners(){
		itemNameText.setOnClickListener(itemClickListener);
		itemImage.setOnClickListener(itemClickListener);
		itemNameLayout.setOnClickListener(itemClickListener);
		saveButton.setOnClickListener(saveClickListener);
		saveAndAddButton.setOnClickListener(saveAndAddClickListener);
		dateEdit.setOnClickListener(dateClickListener);
		dateEdit.setOnFocusChangeListener(dateFocusListener);
		quantityEdit.setOnFocusChangeListener(quantityFocusListener);
		quantityEdit.setFilters(new InputFilter[]{ImageUtils.decimalFilter});
	}
	
	private View.OnClickListener itemClickListener = new ItemSelectClickListener(this);
	View.OnFocusChangeListener quantityFocusListener = new QuantityFocusListener(this);
	private View.OnFocusChangeListener dateFocusListener = new AddActivityFocusListener(this);
	private View.OnClickListener dateClickListener = new DateSelectClickListener(this);
	private View.OnClickListener saveClickListener = new AddSaveClickListener(this);
	private View.OnClickListener saveAndAddClickListener = new AddSecondClickListener(this);
	/**
	 * Checks run in order and stop at the first failure: no item name, then an empty quantity,
	 * then a note over 50 characters. Only a form that passes all three reaches the service call.
	 */
	final void submit(){
		try {
			if(itemNameText.getText().toString().equals("")){
				message = "请选择商品";
			}
			else {
				if(quantityEdit.getText().toString().equals("")){
					message = "请输入报损数量";
				}
				else {
					if(descriptionEdit.getText().length()>50){
						message = "备注信息不能超过50个字";
					}
					else{
						org.json.JSONObject requestparams = new org.json.JSONObject();
						requestparams.put("groupId", HomeMenuConfig.groupId);
						// Milliseconds divided by 1000, so 1500 ms is sent as 1.
						requestparams.put("frmLossDate", dateMillis/1000);
						requestparams.put("quantity",quantityEdit.getText().toString());
						requestparams.put("lossAmount", "0");
						requestparams.put("description", descriptionEdit.getText().toString());
						requestparams.put("itemId", itemId);
						requestparams.put("frmLossStatus", 0);
						requestparams.put("serviceContext", "{}");
						HomeMenuConfig.apiClient.invoke("goodsfrmloss", "add-goods-frm-loss-with-app",requestparams);
					}
				}
			}
		} catch (Exception e) {
			// Any exception whose text mentions java.net.ConnectException counts as a network
			// failure; any other error gets the general failure message.
			if (e.toString().contains("java.net.ConnectException")) {
				message = "网络异常";
			} else {
				message = "报损失败";
			}
		}
	}
	/**
	 * itemId is left unchanged, but the emptied name makes submit require a new item choice.
	 */
	final void resetForm(){
		itemNameText.setText("");
		packingText.setText("");
		Date currentDate = new Date();
		// The displayed text and dateMillis come from the same Date, so they agree.
		dateEdit.setText(dateFormat.format(currentDate));
		dateMillis = currentDate.getTime();
		descriptionEdit.setText("");
		quantityEdit.setText("");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that carry no data are ignored.
		if(data != null){
		// Request code 1 is the item picker started by ItemSelectClickListener.
		if (requestCode == 1) {
			try {
				unitText.setText("");
				JSONObject thisgoodmes = new JSONObject(data.getExtras().getString("goodmes").toString());
				itemId = thisgoodmes.get("itemId").toString();
				itemNameText.setText(thisgoodmes.get("name").toString());
				// With no accessory unit the quantity takes whole numbers only; otherwise it
				// allows decimals, the unit label shows primaryUnit and the packing reads, for
				// example, "10" + "box" + "/" + "kg" as "10box/kg".
				if(thisgoodmes.get("accessoryUnit").toString().equals("")){
					packingText.setText(thisgoodmes.get("packingQuantity").toString()+
							thisgoodmes.get("primaryUnit").toString());
					quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
					if(!quantityEdit.getText().toString().equals("")){
						// Reformats an already typed quantity to fit the new input type and moves
						// the cursor to the end.
						quantityEdit.setText(ImageUtils.formatInteger(quantityEdit.getText().toString()));
						quantityEdit.setSelection(quantityEdit.getText().toString().length());
					}
				}
				else {
					packingText.setText(thisgoodmes.get("packingQuantity").toString()+
							thisgoodmes.get("accessoryUnit").toString()+"/"+thisgoodmes.get("primaryUnit").toString());
					unitText.setText(thisgoodmes.get("primaryUnit").toString());
					quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					if(!quantityEdit.getText().toString().equals("")){
						quantityEdit.setText(ImageUtils.formatPrice(quantityEdit.getText().toString()));
						quantityEdit.setSelection(quantityEdit.getText().toString().length());
					}
				}
			} catch (JSONException e) {
				if (e.toString().contains("java.net.ConnectException")) {
					Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "获取商品失败", Toast.LENGTH_LONG).show();
				}
			}
		}
		else if (requestCode == 2) {
			dateEdit.setText(data.getExtras().getString("resultymd"));
			dateMillis = data.getExtras().getLong("timelong");
		}}
		
	};
	@Override
	public void onBackPressed() {
		// Returns RESULT_OK with issuccess set to true, the same result salescountaddbtnback
		// gives.
		Intent oo = new Intent();
		oo.putExtra("issuccess", true);
		this.setResult(RESULT_OK, oo);
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsfrmlossadd);
		applyStatusBarStyle();
		bindListeners();
		Date currentDate = new Date();
		dateEdit.setText(dateFormat.format(currentDate));
		dateMillis= currentDate.getTime();
	}
	public void salescountaddbtnback(View v) {
		Intent oo = new Intent();
		oo.putExtra("issuccess", true);
		this.setResult(RESULT_OK, oo);
		this.finish();
	}

}
