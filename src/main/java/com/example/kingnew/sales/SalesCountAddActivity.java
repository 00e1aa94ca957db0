/*
 * Form for adding a new sales account entry. A spinner offers four account types, and the save
 * listeners send the selected position plus one as the type code. The date defaults to now. The
 * customer picker (request code 1) and the date picker (request code 2) report back through
 * onActivityResult, which stores customerId and the millisecond timestamp dd that the save
 * listeners read. Both back paths return issuccess true, so the list screen reloads whether or not
 * anything was saved.
 */
package com.example.kingnew.sales;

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

public class SalesCountAddActivity  extends StatusBarActivity {
	
	/**
	 * Package-private fields like this one are read directly by the save listeners when they build
	 * the request.
	 */
	TextView userText;	
	EditText dateEdit;
	EditText noteEdit;
	EditText amountEdit;
	private ImageView  userImage;
	private ImageView  dateImage;
	
	Spinner accountTypeSpinner;
	private Button saveButton;
	private Button saveAddButton ;
	
	/**
	 * Raw List holding the four spinner labels; their order defines the type codes sent on save.
	 */
	private List  accountTypes;
	private ArrayAdapter typeAdapter;
	
	String customerId;
	/**
	 * Epoch milliseconds of the chosen date; the save listeners send dd/1000, so 90,500 ms goes
	 * out as 90 seconds, with integer division dropping the remainder.
	 */
	long dd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salescountadd);
		this.applyStatusBarStyle();
		this.bindListeners();
		
		// Index 0 to 3 becomes accountType 1 to 4 on save, so reordering or inserting entries
		// changes the codes sent to the server.
		accountTypes = new ArrayList();
		accountTypes.add("客户欠款");
	    accountTypes.add("客户还款");
	    accountTypes.add("客户预收");
	    accountTypes.add("冲抵预付");
		 
		typeAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,accountTypes);

		typeAdapter.setDropDownViewResource(R.layout.drop_down_item);
		accountTypeSpinner.setAdapter(typeAdapter);
		
		// Prefills the date text with the current time and keeps the same instant in dd, so a save
		// without opening the picker still has a date.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt=new Date();
		String datestring=sdf.format(dt);
		dateEdit.setText(datestring);
		dd=dt.getTime();
	}
	/**
	 * Only looks up views; bindListeners runs right after and needs these fields to be non-null.
	 */
	private void applyStatusBarStyle(){
		userText=(TextView)findViewById(R.id.salesuser);
		userImage=(ImageView)findViewById(R.id.salesuserimg);
		accountTypeSpinner=(Spinner)findViewById(R.id.spinneraccountType);
		dateEdit=(EditText)findViewById(R.id.datatimeselect);
		dateImage=(ImageView)findViewById(R.id.datatimeselectimg);
		
		noteEdit=(EditText)findViewById(R.id.note);
		amountEdit=(EditText)findViewById(R.id.accountAmount);
		saveButton=(Button)findViewById(R.id.salessave);
		saveAddButton=(Button)findViewById(R.id.salessaveandadd);
		
	}
	/**
	 * The customer name text and its icon share one listener, so tapping either opens the customer
	 * picker.
	 */
	private void bindListeners(){
		userText.setOnClickListener(customerClickListener);
		userImage.setOnClickListener(customerClickListener);
		dateImage.setOnClickListener(timeClickListener);
		dateEdit.setOnClickListener(dateClickListener);
		dateEdit.setOnFocusChangeListener(dateFocusListener);
		saveButton.setOnClickListener(saveListener);
		saveAddButton.setOnClickListener(saveAddListener);
	}
	
	private View.OnClickListener customerClickListener = new SalesCountSelectCustomerListener(this);
	
	
	
	/**
	 * Fires on focus so the first tap on the date field, which only moves focus to it, still opens
	 * the picker.
	 */
	private View.OnFocusChangeListener dateFocusListener=new SalesCountDateFocusListener(this);
	
	private View.OnClickListener dateClickListener=new SalesCountDateClickListener(this);
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(data!=null){
        	if (requestCode == 1) {
        		
        		userText.setText(data.getExtras().getString("storeUserName"));
        		customerId = data.getExtras().getString("customerId");
        	} else if (requestCode == 2) {
        		dateEdit.setText(data.getExtras().getString("resultymd"));
        		dd=data.getExtras().getLong("timelong");
        		
        	}
        }
    }
	private View.OnClickListener timeClickListener = new SalesCountTimeClickListener(this);
	/**
	 * Reports issuccess true even when nothing was saved, so the list reloads every time this
	 * screen closes this way.
	 */
	public void salescountaddbtnback(View view) {
		 Intent data=new Intent();
	     data.putExtra("issuccess", true);
	     this.setResult(RESULT_OK, data);
		 finish();
		
    }
	@Override
    public void onBackPressed(){
	    Intent data=new Intent();
	    data.putExtra("issuccess", true);
	    this.setResult(RESULT_OK, data);
	    finish();
    }
	
	private View.OnClickListener saveListener=new SalesCountSaveListener(this);
	
	private View.OnClickListener saveAddListener=new SalesCountSaveAndAddListener(this);
	
	
	/**
	 * Clears only the visible inputs and resets the spinner to its first type; customerId and dd
	 * keep their previous values for the next save.
	 */
	final void resetForm() {
		userText.setText("");
		accountTypeSpinner.setSelection(0);
		dateEdit.setText("");
		noteEdit.setText("");
		amountEdit.setText("");
	}
	
}
