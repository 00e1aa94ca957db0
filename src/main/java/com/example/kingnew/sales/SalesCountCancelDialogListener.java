package com.example.kingnew.sales;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONObject;

/**
 * Handles both buttons of the cancel confirmation dialog. Only BUTTON_POSITIVE acts: it sends
 * accountId with status 0 to the update call. On success it shows a toast, returns issuccess true
 * and finishes. Any exception shows the failure toast and leaves the screen open. The negative
 * button reaches the default case and just lets the dialog close.
 */
class SalesCountCancelDialogListener implements DialogInterface.OnClickListener
{
	final  SalesCountActivity  activity;
	SalesCountCancelDialogListener(SalesCountActivity self) {
		activity=self;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which){	
		case DialogInterface.BUTTON_POSITIVE:
			try{
				JSONObject data = new JSONObject();
				data.put("accountId", activity.accountId);
				data.put("status", 0);
				 HomeMenuConfig.apiClient.invoke(
		                  "goodsoutaccount", "update-goods-out-account-status",
		                  data);	
				  Toast.makeText(activity, "撤销成功", Toast.LENGTH_LONG).show();
				  Intent data1=new Intent();
			      data1.putExtra("issuccess", true);
			      activity.setResult(Activity.RESULT_OK, data1);
			      activity.finish();
		  
		         }catch(Exception ex){
			       Toast.makeText(activity, "撤销失败", Toast.LENGTH_LONG).show();
		
		 } 
			break;
		 
		default:
			break;
		}
	}

}
