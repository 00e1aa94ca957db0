/*
 * Edits one order line for the return screen. loadIntentData fills price and quantity from the
 * goodsmes extra and picks the quantity input type, TotalTextWatcher listens to both fields, and
 * the two buttons get ConfirmClickListener and BackClickListener. finish is overridden so every
 * exit, including back, touching outside and the back button, sends a result unless a confirm has
 * cleared sendResultOnFinish.
 */
package com.example.kingnew.goodsinorderreturn;

import android.text.InputType;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.util.ImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog-style screen for one returned item's price and quantity. It always answers the caller
 * with RESULT_OK, carrying either a "goodsoutmes" JSON result or a "backnull" flag.
 */
public class GoodsInReturnAddActivity extends Activity {
	String itemId;
	TextView unitView;
	private TextView unitYuanView;
	TextView countPriceView;
	EditText priceEdit;
	EditText quantityEdit;
	private Button backButton;
	private Button confirmButton;
	String goodsName;
	/**
	 * The caller's current buttontext for this row, read from the extra.
	 */
	String buttonText;
	String packingQuantity;
	/**
	 * Row index in the caller's returnItems; it is 0 when the extra is missing.
	 */
	int position;
	/**
	 * Stays true until a confirm succeeds, so every other way out reports "backnull" to the caller.
	 */
	boolean sendResultOnFinish = true;
	private View.OnClickListener confirmListener = new ConfirmClickListener(this);
	private View.OnClickListener backListener = new BackClickListener(this);
	private TextWatcher totalWatcher = new TotalTextWatcher(this);

	private void bindViews() {
		priceEdit = (EditText) findViewById(R.id.price);
		quantityEdit = (EditText) findViewById(R.id.quantity);
		unitView = (TextView) findViewById(R.id.outUnit);
		unitYuanView = (TextView) findViewById(R.id.outUnitandyuan);
		confirmButton = (Button) findViewById(R.id.goodsinreturnbtn);
		countPriceView = (TextView) findViewById(R.id.countprice);
		backButton = (Button) findViewById(R.id.btnback);
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(confirmListener);
		backButton.setOnClickListener(backListener);
		priceEdit.addTextChangedListener(totalWatcher);
		quantityEdit.addTextChangedListener(totalWatcher);
		// setFilters replaces any filters the layout set, leaving only the decimal filter.
		priceEdit.setFilters(new InputFilter[] { ImageUtils.decimalFilter });
		quantityEdit.setFilters(new InputFilter[] { ImageUtils.decimalFilter });
	}

	private void loadIntentData() {
		try {
			Intent receiveIntent = getIntent();
			// goodsmes is one line of the purchase order, as GoodsInOrderReturnLoadTask keeps it.
			JSONObject goodsmes = new JSONObject(receiveIntent.getStringExtra("goodsmes"));
			position = receiveIntent.getIntExtra("position", 0);
			buttonText = receiveIntent.getStringExtra("buttontext");
			itemId = goodsmes.get("itemId").toString();
			goodsName = goodsmes.get("goodsName").toString();
			packingQuantity = goodsmes.get("packingQuantity").toString();
			// Price is prefilled from the order line in formatPrice form.
			priceEdit.setText(ImageUtils.formatPrice(goodsmes.get("price").toString()));
			// A packaged item is returned per primary unit and may take a fractional quantity;
			// an unpackaged one takes whole numbers only.
			if (!packingQuantity.equals("")) {
				// unitView is set only for packaged items; for unpackaged ones it keeps the
				// layout's text.
				unitView.setText(goodsmes.get("primaryUnit").toString());
				unitYuanView.setText("元/" + goodsmes.get("primaryUnit").toString());
				// formatPrice keeps a fractional quantity, matching the decimal input type set
				// next.
				quantityEdit.setText(ImageUtils.formatPrice(goodsmes.get("quantity").toString()));
				quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			} else {
				quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				// formatInteger gives the whole-number form that TYPE_CLASS_NUMBER accepts.
				quantityEdit.setText(ImageUtils.formatInteger(goodsmes.get("quantity").toString()));
				unitYuanView.setText("元");
			}
		} catch (JSONException e) {
			// On a parse failure the screen stays open with whatever fields were set before the
			// failing key.
			Toast.makeText(this, "错误信息", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void finish() {
		// setResult has to come before super.finish for the caller to receive it.
		if (sendResultOnFinish) {
			Intent backIntent = new Intent();
			backIntent.putExtra("backnull", true);
			// RESULT_OK is sent even for a cancel, so the caller must check the backnull extra,
			// not the result code.
			setResult(RESULT_OK, backIntent);
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A touch outside the dialog ends it through finish, so that path also reports backnull.
		setFinishOnTouchOutside(true);
		setContentView(R.layout.activity_goodsinreturnadd);
		bindViews();
		bindListeners();
		// Runs after bindListeners, so setting the initial texts already fires the total watcher.
		loadIntentData();
	}
}
