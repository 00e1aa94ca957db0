/*
 * Shows one supplier's details with edit, delete and call actions. onCreate inflates the layout,
 * finds the views and attaches the listener fields, and each onResume starts a SupplierLoadTask
 * with this activity. The call flow shares the dialog field with CallDialogClickListener and its
 * button listeners. Permission request code 1 comes back to onRequestPermissionsResult, which
 * places the call when the permission is granted. applyStatusBarStyle asks the service for the
 * supplier and stores the raw response in supplierInfo, or an error text in errorMessage.
 */
package com.example.kingnew.supplier;

import android.Manifest;
import android.app.AlertDialog;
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

import org.json.JSONObject;

public class SupplierMessageActivity extends StatusBarActivity {
	/**
	 * Filled by bindViews; the call listeners read telephone for the number to dial and show.
	 */
	TextView supplierName, userName, telephone, city,district, street,comments;
    ToggleButton messageToggle;
    private Button deleteBtn,editBtn;
    String supplierId; // 供应商id
    private View callView;
    /**
     * Created by CallDialogClickListener on the first click and reused on later clicks.
     */
    AlertDialog dialog;
	/**
	 * Raw response from applyStatusBarStyle; it stays unchanged when the call throws.
	 */
	Object supplierInfo;
	String errorMessage; 



	/**
	 * The service call blocks the calling thread until it answers.
	 */
	final void applyStatusBarStyle() {
		 try {
			 Intent intent=getIntent();
			 JSONObject json=new JSONObject();
			 json.put("storeId", HomeMenuConfig.storeId);
			 // If the intent has no supplierId, the toString call throws, and the broad catch
			 // reports it as the general failure message.
			 supplierId=intent.getStringExtra("supplierId").toString();
			 json.put("supplierId", supplierId);
			 this.supplierInfo=HomeMenuConfig.apiClient.invoke("user", "get-store-supplier-with-app", json);			 
		 	}catch(Exception ex){
				// The error kind is chosen by the exception's text: a connection failure gets the
				// network message, and anything else the load-failure message.
				if(ex.toString().contains("java.net.ConnectException")){
					this.errorMessage="网络异常";
				}
				else{
					this.errorMessage="获取供应商信息失败";
				}
			}
	}

	/**
	 * Places the call only if CALL_PHONE is already granted; otherwise it returns without a prompt
	 * or a message.
	 */
	final void callPhone(String phone){
		Uri uri = Uri.parse("tel:" + phone);  
		Intent intent = new Intent(Intent.ACTION_CALL, uri);  
		int canPhone = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);   
		if (canPhone == PackageManager.PERMISSION_GRANTED) {  
			startActivity(intent);  
		}  
	}
	
	private void bindViews(){
		supplierName=(TextView)findViewById(R.id.suppliername);
	    userName=(TextView)findViewById(R.id.username);
	    telephone=(TextView)findViewById(R.id.telphone);
	    city=(TextView)findViewById(R.id.cityselect);
	    district=(TextView)findViewById(R.id.districtselect);
	    street=(TextView)findViewById(R.id.street1);
	    comments=(TextView)findViewById(R.id.comments);  
	    messageToggle=(ToggleButton)findViewById(R.id.suppliermestoggleButton);
	    deleteBtn=(Button)findViewById(R.id.id_delsupplier);
	    editBtn=(Button)findViewById(R.id.id_editsupplier);
	    callView=findViewById(R.id.calltow);
		
	}
	/**
	 * Must run after bindViews, because it sets listeners on the views found there.
	 */
	private void bindListeners(){
		deleteBtn.setOnClickListener(deleteListener);
	    editBtn.setOnClickListener(editListener);		
	    callView.setOnClickListener(callListener);
	}
	public void btnback(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suppliermessage);
		bindViews();
		bindListeners();
	}


    /**
     * These field initialisers run when the activity is constructed, before onCreate, so the
     * listeners exist by the time bindListeners runs.
     */
    private View.OnClickListener deleteListener = new SupplierNoOpClickListener(this);
	private View.OnClickListener editListener = new EditSupplierClickListener(this);
    private View.OnClickListener callListener = new CallDialogClickListener(this);

	@Override
	public void onRequestPermissionsResult(int requestCode,  
			String[] permissions, int[] grantResults) {  
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);  
		switch (requestCode) {  
		// Matches the request code used by CallPermissionClickListener.
		case 1:  
			// An empty grantResults, as when the request is interrupted, counts as a refusal and
			// gets the failure toast.
			if (grantResults.length > 0  
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {  
				//用户同意给权限,进行拨打电话  

				callPhone(telephone.getText().toString());  
			} else {  
				//用户拒绝给权限  
				Toast.makeText(SupplierMessageActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();  
			}  
			break;  
		}  
	}         

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the details load again after coming back from another screen.
		new SupplierLoadTask(this,this).execute();
	}
}
