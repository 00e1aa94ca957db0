package com.example.kingnew.sales;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONObject;

/**
 * Saves a new entry and closes the add form. It sends the same payload as
 * SalesCountSaveAndAddListener. After the invoke call returns, it sets the result to issuccess
 * true and finishes, so SalesCountListActivity reloads the current tab. If building the JSON or
 * the call throws, only the failure toast appears and the form stays open with its inputs.
 */
class SalesCountSaveListener implements View.OnClickListener {
	final  SalesCountAddActivity  activity;
	SalesCountSaveListener(SalesCountAddActivity self) {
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
			 data.put("accountType",  activity.accountTypeSpinner.getSelectedItemPosition()+1);
			 // dd is in milliseconds, so it is divided by 1000 to send whole seconds.
			 data.put("accountDate", activity.dd/1000);
			 data.put("note",  activity.noteEdit.getText().toString());
			 data.put("serviceContext", "{}");
			 HomeMenuConfig.apiClient.invoke(
	                  "goodsoutaccount", "add-goods-out-account",
	                  data);	
			 
			  // The result must be set before finish so it is delivered to the list screen's
			  // onActivityResult.
			  Intent data1=new Intent();
		      data1.putExtra("issuccess", true);
		      activity.setResult(Activity.RESULT_OK, data1);
		      activity.finish();
		      
		      Toast.makeText(activity, "添加成功", Toast.LENGTH_LONG).show();
	       
	         }catch(Exception ex){
		       Toast.makeText(activity, "添加失败", Toast.LENGTH_LONG).show();
	
      } 
     }
}
