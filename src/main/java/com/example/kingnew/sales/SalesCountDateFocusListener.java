/*
 * Forwards focus gain on the date field to its click listener, so focusing the field opens the
 * date picker. Losing focus (b false) does nothing.
 */
package com.example.kingnew.sales;

import android.view.View;

class SalesCountDateFocusListener implements View.OnFocusChangeListener {
	final  SalesCountAddActivity  activity;
	SalesCountDateFocusListener(SalesCountAddActivity self) {
		activity=self;
	}
	 @Override
     public void onFocusChange(View view, boolean b) {
         if (b) {
        	 activity.dateEdit.performClick();
         }
     }
}
