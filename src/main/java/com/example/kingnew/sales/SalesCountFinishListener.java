package com.example.kingnew.sales;

import android.view.View;

/**
 * Closes the details screen without setting a result, so the list does not reload.
 */
class SalesCountFinishListener implements View.OnClickListener {
	final  SalesCountActivity  activity;
	SalesCountFinishListener(SalesCountActivity self) {
		activity=self;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
