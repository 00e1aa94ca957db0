/*
 * Shows one purchase account record, read-only, filled from intent extras. onCreate finds the
 * views, attaches the close and revoke listeners, then fills the fields. A status of "0" marks the
 * record as revoked: the revoked image is shown and the revoke button hidden.
 */
package com.example.kingnew.purchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;

public class PurchaseCountActivity extends StatusBarActivity {
	private TextView supplierNameView;
	private TextView datetimeView;
	private TextView amountView;
	private TextView accountTypeView;
	private TextView noteView;
	private Button listButton;
	private Button revokeButton;
	private ImageView revokeImage;

	/**
	 * Package-visible, so other classes in this package can read the record id.
	 */
	String accountId;

	private String status;

	private View.OnClickListener finishListener = new PurchaseCountFinishListener(
			this);
	private View.OnClickListener cancelOrderListener = new CancelOrderClickListener(
			this);
	DialogInterface.OnClickListener confirmDialogListener = new CancelOrderConfirmListener(this);

	/**
	 * Finds every view the screen uses. It must run after setContentView and before bindListeners
	 * and fillFields, which use these fields.
	 */
	private void applyStatusBarStyle() {
		supplierNameView = ((TextView) findViewById(R.id.supplierName));
		datetimeView = ((TextView) findViewById(R.id.datatimeselect));
		accountTypeView = ((TextView) findViewById(R.id.spinneraccountType));
		amountView = ((TextView) findViewById(R.id.accountAmount));
		noteView = ((TextView) findViewById(R.id.note));
		listButton = ((Button) findViewById(R.id.purchasecountlist));
		revokeButton = ((Button) findViewById(R.id.purchasechexiao));
		revokeImage = ((ImageView) findViewById(R.id.testchexiaoimg));
	}

	private void bindListeners() {
		this.listButton.setOnClickListener(this.finishListener);
		this.revokeButton.setOnClickListener(this.cancelOrderListener);
	}

	private void fillFields() {
		Intent intent = getIntent();
		// The extras must be present. Their keys match those PurchaseCountListActivity puts into
		// each record map.
		this.supplierNameView.setText(intent.getExtras().getString(
				"supplierName"));
		this.datetimeView.setText(intent.getExtras().getString("datatimeselect"));
		this.accountTypeView.setText(intent.getExtras().getString("accountTypename"));
		this.amountView.setText(intent.getExtras().getString("accountAmount"));
		this.datetimeView.setText(intent.getExtras().getString("datatime"));
		this.noteView.setText(intent.getExtras().getString("note"));
		this.accountId = intent.getExtras().getString("accountId");
		this.status = intent.getExtras().getString("status");
		// A missing status extra makes this equals call throw.
		if (status.equals("0")) {
			this.revokeImage.setVisibility(View.VISIBLE);
			this.revokeButton.setVisibility(View.GONE);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchasecount);
		applyStatusBarStyle();
		bindListeners();
		fillFields();
	}

	/**
	 * Has the public void (View) form that an android:onClick attribute needs.
	 */
	public void btnback(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
