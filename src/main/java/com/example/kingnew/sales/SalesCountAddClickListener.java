package com.example.kingnew.sales;

import android.content.Intent;
import android.view.View;

/**
 * Opens the add screen with request code 1, which SalesCountListActivity.onActivityResult also
 * uses for the details screen, so a successful add reloads the list.
 */
class SalesCountAddClickListener implements View.OnClickListener{
	final  SalesCountListActivity  activity;
	SalesCountAddClickListener(SalesCountListActivity self) {
		activity=self;
	}
	 @Override
     public void onClick(View v) {
		 Intent intent=new Intent(activity,SalesCountAddActivity.class);
		 activity.startActivityForResult(intent, 1);	
     }

}
