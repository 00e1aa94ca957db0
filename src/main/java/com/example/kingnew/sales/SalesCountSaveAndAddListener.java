package com.example.kingnew.sales;

import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONObject;

/**
 * Saves a new entry from the add form and keeps the form open for the next one. The payload
 * matches SalesCountSaveListener: amount as the typed text, type code as spinner position plus
 * one, date as dd/1000 seconds. orderId is fixed at 0 and serviceContext is the string "{}". On
 * success the visible fields are cleared and a toast is shown. On any exception the inputs are
 * left as they were.
 */
class SalesCountSaveAndAddListener implements View.OnClickListener {
	final  SalesCountAddActivity  activity;
	SalesCountSaveAndAddListener(SalesCountAddActivity self) {
		activity=self;
	}
	 @Override
     public void onClick(View v) {
		 
		 try{
			 JSONObject data = new JSONObject();
			 data.put("groupId",  HomeMenuConfig.groupId);
			 data.put("orderId", 0);
			 data.put("customerId", activity.customerId);
			 data.put("customerName", activity.userText.getText().toString());
			 data.put("accountAmount", activity.amountEdit.getText().toString());
			 // Position plus one: picking the third spinner entry (position 2) sends type 3.
			 data.put("accountType",  activity.accountTypeSpinner.getSelectedItemPosition()+1);
			 data.put("accountDate", activity.dd/1000);
			 data.put("note",  activity.noteEdit.getText().toString());
			 data.put("serviceContext", "{}");
			 HomeMenuConfig.apiClient.invoke(
	                  "goodsoutaccount", "add-goods-out-account",
	                  data);	
			 // Runs only after invoke returns without throwing; customerId and dd are not cleared
			 // here.
			 activity.resetForm();
		      
		      Toast.makeText(activity, "添加成功", Toast.LENGTH_LONG).show();
	       
	         }catch(Exception ex){
		       Toast.makeText(activity, "添加失败", Toast.LENGTH_LONG).show();
	
         } 
	 }
}
