/*
 * Shows one sales account entry, read only, from the Intent extras that
 * SalesCountItemClickListener sets, and lets the user cancel it. onCreate looks up the views
 * first, then binds the listeners and fills the fields, because both of those later steps use the
 * view fields. The cancel button opens a confirmation dialog. Its positive button asks the server
 * to set the entry's status to 0, returns issuccess true and closes, so the list reloads. An entry
 * whose status is already "0" shows the cancelled image and no cancel button.
 */
package com.example.kingnew.sales;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;

public class SalesCountActivity extends StatusBarActivity{
	
	private TextView customerNameText;
	private TextView dateText;
	private TextView accountTypeText;
	private TextView amountText;
	private TextView noteText;
	private Button listButton;
	private Button cancelButton;
	
	private ImageView cancelImage;
	
	/**
	 * Package-private because SalesCountCancelDialogListener reads it to build the status-update
	 * request.
	 */
	String accountId;
	private String status;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salescount);
		this.applyStatusBarStyle();
		this.bindListeners();
		this.fillFromIntent();
	
	}
	/**
	 * Only looks up views; it must run before bindListeners and fillFromIntent, which dereference
	 * these fields.
	 */
	private void applyStatusBarStyle(){
		customerNameText=(TextView)findViewById(R.id.salesuser);
		dateText=(TextView)findViewById(R.id.datatimeselect);
		accountTypeText=(TextView)findViewById(R.id.spinneraccountType);
		amountText=(TextView)findViewById(R.id.accountAmount);
		noteText=(TextView)findViewById(R.id.note);
		
		listButton=(Button)findViewById(R.id.salescountlist);
		cancelButton=(Button)findViewById(R.id.saleschexiao);
		
		cancelImage=(ImageView)findViewById(R.id.testcexiaoimg);
	}
	private void bindListeners(){
		listButton.setOnClickListener(finishListener);
		cancelButton.setOnClickListener(cancelClickListener);
	}
	/**
	 * Every value comes from the extras bundle; the date view is written twice and the "datatime"
	 * extra, set second, is what stays shown.
	 */
	private void fillFromIntent(){
		Intent intent=getIntent();
		customerNameText.setText(intent.getExtras().getString("customerName"));
		dateText.setText(intent.getExtras().getString("datatimeselect"));
		accountTypeText.setText(intent.getExtras().getString("accountTypename"));
		amountText.setText(intent.getExtras().getString("accountAmount"));
		dateText.setText(intent.getExtras().getString("datatime"));
		noteText.setText(intent.getExtras().getString("note"));
		accountId=intent.getExtras().getString("accountId");
		status=intent.getExtras().getString("status");
		// status "0" means the entry was already cancelled
     	if(status.equals("0")){
     		cancelImage.setVisibility(View.VISIBLE);
     		
     		cancelButton.setVisibility(View.GONE);
     	 }
	}
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so these listeners
	 * already exist when bindListeners attaches them.
	 */
	private View.OnClickListener finishListener=new SalesCountFinishListener(this);
	private View.OnClickListener cancelClickListener=new SalesCountCancelListener(this);
	
	/**
	 * Package-private and shared by both buttons of the dialog built in SalesCountCancelListener,
	 * which tells them apart by the which argument.
	 */
	DialogInterface.OnClickListener dialogClickListener=new SalesCountCancelDialogListener(this);
	
	/**
	 * Public with a single View parameter, the signature Android requires for an onClick handler
	 * named in a layout.
	 */
	public void btnback(View view) {
		 finish();
    }
	@Override
    public void onBackPressed(){
      finish();
    }
}
