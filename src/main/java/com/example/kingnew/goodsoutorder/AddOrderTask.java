/*
 * Submits the order held on GoodsoutorderActivity and reports how it went. doInBackground calls
 * submitOrder, then onPostExecute reads the activity's errorMsg to choose between showing a toast
 * and returning RESULT_OK before finishing.
 */
package com.example.kingnew.goodsoutorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class AddOrderTask extends DelayedProgressTask {
    final GoodsoutorderActivity activity;

    AddOrderTask(GoodsoutorderActivity activit, Context context){
        super(context);
        activity = activit;
    }
    @Override
    protected Object doInBackground(Object... objects) {
        activity.submitOrder();
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Re-enabled on both outcomes, undoing the disable that SaveClickListener applies before a
        // save starts.
        activity.saveButton.setEnabled(true);
        if(activity.errorMsg != null){
            Toast.makeText(activity, activity.errorMsg, Toast.LENGTH_LONG).show();
            // Cleared after it is shown, so a later save does not report a stale error.
            activity.errorMsg = null;
        }else{
            Intent data = new Intent();
            data.putExtra("issuccess", true);
            activity.setResult(Activity.RESULT_OK, data);
            Toast.makeText(activity, "添加成功", Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
