/*
 * On click, asks the activity to show its city-missing dialog when cityselect's text is empty; if
 * any city text is present the click does nothing.
 */
package com.example.kingnew.customer;

import android.view.View;

class EmptyFieldClickListener implements View.OnClickListener{
    final CustomerAddActivity activity;
    EmptyFieldClickListener(CustomerAddActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        if(activity.cityselect.getText().toString().equals("")){
            activity.showCityMissingDialog();
        }
    }
}
