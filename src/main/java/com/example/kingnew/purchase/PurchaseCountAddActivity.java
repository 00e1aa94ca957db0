/*
 * Collects a new purchase account record. The supplier comes back from another screen under
 * request 1 and the date under request 2. The account type comes from a four-entry spinner, and
 * the amount and note are typed in. Save and save-and-add listeners are attached in bindListeners.
 * Leaving by Back or the back button returns RESULT_OK with "issuccess" true, whether or not
 * anything was saved.
 */
package com.example.kingnew.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurchaseCountAddActivity extends StatusBarActivity {
	TextView supplierNameView;
	EditText datetimeField;
	EditText amountField;
	EditText noteField;

	private ImageView supplierImage;
	private ImageView datetimeImage;

	/**
	 * Position p holds the label that PurchaseCountListActivity.loadRecords uses for code p+1; for
	 * example, position 2 holds the code-3 label.
	 */
	Spinner accountTypeSpinner;
	private Button saveButton;
	private Button saveAndAddButton;

	private List accountTypes;
	/**
	 * Null until a supplier result arrives.
	 */
	String userId;
	private ArrayAdapter accountTypeAdapter;

	/**
	 * Epoch milliseconds of the chosen date, kept in step with the text in datetimeField.
	 */
	long timestamp;

	private View.OnClickListener supplierClickListener = new OpenSupplierListListener(
			this);
	private View.OnFocusChangeListener datetimeFocusListener = new SupplierFocusListener(
			this);
	private View.OnClickListener datetimeClickListener = new DateTimeSelectClickListener(
			this);
	private View.OnClickListener datetimeImageClickListener = new DateSelectClickListener(
			this);
	private View.OnClickListener saveClickListener = new SubmitAccountAndFinishListener(
			this);
	private View.OnClickListener saveAndAddClickListener = new SubmitAccountListener(
			this);

	private void applyStatusBarStyle() {
		this.supplierNameView = ((TextView) findViewById(R.id.supplierName));
		this.supplierImage = ((ImageView) findViewById(R.id.supplierNameimg));
		this.accountTypeSpinner = ((Spinner) findViewById(R.id.spinneraccountType));
		this.datetimeField = ((EditText) findViewById(R.id.datatimeselect));
		this.amountField = ((EditText) findViewById(R.id.accountAmount));
		this.noteField = ((EditText) findViewById(R.id.note));
		this.datetimeImage = ((ImageView) findViewById(R.id.datatimeselectimg));
		this.saveButton = ((Button) findViewById(R.id.purchasesave));
		this.saveAndAddButton = ((Button) findViewById(R.id.purchasesaveandadd));
	}

	private void bindListeners() {
		this.supplierNameView.setOnClickListener(this.supplierClickListener);
		this.supplierImage.setOnClickListener(this.supplierClickListener);

		this.datetimeImage.setOnClickListener(this.datetimeImageClickListener);
		this.datetimeField.setOnClickListener(this.datetimeClickListener);
		this.datetimeField.setOnFocusChangeListener(this.datetimeFocusListener);

		this.saveButton.setOnClickListener(this.saveClickListener);
		this.saveAndAddButton.setOnClickListener(this.saveAndAddClickListener);
	}

	/**
	 * Only the visible fields are reset; userId and timestamp keep their previous values.
	 */
	final void clearForm() {
		this.supplierNameView.setText("");
		this.accountTypeSpinner.setSelection(0);
		this.datetimeField.setText("");
		this.amountField.setText("");
		this.noteField.setText("");
	}

	/**
	 * resultCode is not checked; only a null intent is skipped. Request 1 returns supplier name
	 * and supplierId (kept in userId). Request 2 returns the date text and its milliseconds.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (requestCode == 1) {
				this.supplierNameView.setText(data.getExtras().getString(
						"storeUserName"));
				this.userId = data.getExtras().getString("supplierId");
			} else if (requestCode == 2) {
				this.datetimeField.setText(data.getExtras().getString("resultymd"));
				// If the result has no "timelong" extra, getLong gives 0.
				timestamp = data.getExtras().getLong("timelong");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back is treated as success, so the caller is always asked to refresh.
		Intent intent = new Intent();
		intent.putExtra("issuccess", true);
		// With issuccess true the list screen reloads its records.
		setResult(RESULT_OK, intent);
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchasecountadd);
		applyStatusBarStyle();
		bindListeners();
		// This order fixes the spinner positions that clearForm and the type codes rely on.
		this.accountTypes = new ArrayList();
		this.accountTypes.add("店铺欠款");
		this.accountTypes.add("店铺还款");
		this.accountTypes.add("店铺预收");
		this.accountTypes.add("冲抵预付");
		// The closed spinner uses the platform item layout, and the open list uses the app's own
		// layout.
		this.accountTypeAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, this.accountTypes);
		this.accountTypeAdapter
				.setDropDownViewResource(R.layout.drop_down_item);
		this.accountTypeSpinner.setAdapter(this.accountTypeAdapter);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The text and timestamp come from the same Date, so they agree to the second.
		Date current = new Date();
		this.datetimeField.setText(format.format(current));
		timestamp = current.getTime();
	}

	/**
	 * Does the same as onBackPressed for the on-screen back button.
	 */
	public void purchaseaddbtnback(View v) {
		Intent intent = new Intent();
		intent.putExtra("issuccess", true);
		setResult(RESULT_OK, intent);
		finish();
	}
}
