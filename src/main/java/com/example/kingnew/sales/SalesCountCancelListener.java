package com.example.kingnew.sales;

import android.app.AlertDialog;
import android.view.View;

/**
 * Builds and shows the cancel confirmation dialog; setButton fills the positive slot and
 * setButton2 the negative slot, and both use the activity's one dialogClickListener.
 */
class SalesCountCancelListener implements View.OnClickListener {
	final  SalesCountActivity  activity;
	SalesCountCancelListener(SalesCountActivity self) {
		activity=self;
	}
	@Override
	public void onClick(View v) {
		
		AlertDialog alertDialog=new AlertDialog.Builder(activity).create();
		 alertDialog.setTitle(
		 "提示"
	   ); 
		 alertDialog.setMessage(
		 "你确定撤销该单？"
		 );
		 alertDialog.setButton("确定",activity.dialogClickListener);
		 alertDialog.setButton2("取消", activity.dialogClickListener);
			
			alertDialog.show();
	}
}
