/*
 * Runs the order cancellation off the UI thread and reports the outcome on it. The background step
 * calls cancelAccount on the activity, reached through ConfirmCancelClickListener and
 * CancelOrderDialogClickListener. A non-null errorMessage on the activity marks a failure, and
 * onPostExecute shows it and clears it.
 */
package com.example.kingnew.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class CancelOrderTask extends DelayedProgressTask{
    final ConfirmCancelClickListener parent;
    CancelOrderTask(ConfirmCancelClickListener parent,Context context){
        super(context);
        this.parent=parent;
    }
    protected String runInBackground(Object... params) {
        parent.parent.activity.cancelAccount();
        return null;
    }
    @Override
    protected Object doInBackground(Object[] params) {
        return runInBackground(params);
    }
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if(parent.parent.activity.errorMessage!=null){
            Toast.makeText(parent.parent.activity,parent.parent.activity.errorMessage,Toast.LENGTH_LONG).show();
            parent.parent.activity.errorMessage=null;
        }else{
            Toast.makeText(parent.parent.activity, "撤销成功", Toast.LENGTH_LONG).show();
            // On success the activity result carries issuccess=true for the calling screen, and
            // the cancel button is swapped for the cancelimng view.
            Intent intent = new Intent();
            intent.putExtra("issuccess", true);
            parent.parent.activity.setResult(Activity.RESULT_OK, intent);
            parent.parent.activity.cancelimng.setVisibility(View.VISIBLE);
            parent.parent.activity.cancelBtn.setVisibility(View.GONE);
        }
        // The dialog is dismissed in both branches, whether the cancel failed or succeeded.
        parent.parent.activity.cancelDialog.dismiss();
    }
}
