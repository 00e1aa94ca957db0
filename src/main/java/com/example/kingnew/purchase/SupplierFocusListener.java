/*
 * When the watched view gains focus, this simulates a click on datetimeField so that its click
 * listener runs; losing focus does nothing.
 */
package com.example.kingnew.purchase;

import android.view.View;

class SupplierFocusListener implements View.OnFocusChangeListener {
    final PurchaseCountAddActivity activity;
    
    SupplierFocusListener(PurchaseCountAddActivity purchasecountaddactivity)
    {
    	activity = purchasecountaddactivity;
    }

    @Override
    public void onFocusChange(View view, boolean flag)
    {
        if(flag)
        	activity.datetimeField.performClick();
    }
}
