/*
 * Ends goods selection by returning every selected value, packed into a JSON array string under
 * "goods", with RESULT_OK, and then finishes. Unlike ConfirmClickListener it does not require a
 * selection, so an empty one returns "[]".
 */
package com.example.kingnew.goodsoutorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Set;

import org.json.JSONArray;

class ReturnResultClickListener implements View.OnClickListener {
    final GoodsitemSelectActivity activity;

    ReturnResultClickListener(GoodsitemSelectActivity activit){
        activity = activit;
    }
    @Override
    public void onClick(View v) {
        Intent backdata = new Intent();
        activity.selectedGoodsArray = new JSONArray();
        for (String key : (Set<String>) activity.selectedItems.keySet()){
            activity.selectedGoodsArray.put(activity.selectedItems.get(key));
        }
        backdata.putExtra("goods", activity.selectedGoodsArray.toString());
        activity.setResult(Activity.RESULT_OK, backdata);
        activity.finish();
    }
}
