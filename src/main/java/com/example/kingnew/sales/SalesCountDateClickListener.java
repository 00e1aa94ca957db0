package com.example.kingnew.sales;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.DataTimeSelect;

/**
 * Opens the date picker when the date field is clicked.
 */
class SalesCountDateClickListener implements View.OnClickListener{
	final  SalesCountAddActivity  activity;
	SalesCountDateClickListener(SalesCountAddActivity self) {
		activity=self;
	}
	 @Override
     public void onClick(View v) {
		 Intent intent = new Intent(activity, DataTimeSelect.class);
		 // Request code 2: the result's "resultymd" text and "timelong" value fill the date field and
		 // dd.
		 activity.startActivityForResult(intent, 2);
     }
}
