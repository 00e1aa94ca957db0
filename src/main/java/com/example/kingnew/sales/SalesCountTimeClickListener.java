package com.example.kingnew.sales;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.DataTimeSelect;

/**
 * Opens the date picker when the add form's date icon is tapped, using the same request code 2 as
 * the date field, so both paths fill the date text and dd the same way.
 */
class SalesCountTimeClickListener implements View.OnClickListener{
	final  SalesCountAddActivity  activity;
	SalesCountTimeClickListener(SalesCountAddActivity self) {
		activity=self;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, DataTimeSelect.class);
		 activity.startActivityForResult(intent, 2);
	}
}
