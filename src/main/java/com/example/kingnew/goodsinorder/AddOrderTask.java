/*
 * Runs the order submission as a background task for GoodsInorderActivity and then reports the
 * outcome on the screen. doInBackground calls activity.submitOrder(), and onPostExecute reads the
 * activity's errorMessage to choose between the failure branch and the success branch. On failure
 * it shows the message and keeps the screen open. On success it returns RESULT_OK with an
 * "issuccess" extra and finishes the activity.
 */
package com.example.kingnew.goodsinorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

// 提交新增数据（耗时）
class AddOrderTask extends DelayedProgressTask {

    final GoodsInorderActivity activity;

    AddOrderTask(GoodsInorderActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... arg0) {

        activity.submitOrder();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {

        super.onPostExecute(result);
        // The save button is re-enabled on both branches, so after an error the user can press it
        // and submit again.
        activity.saveButton.setEnabled(true);

        if (activity.errorMessage != null) {

            Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
            // The message is cleared after it is shown, so a later run does not report an old
            // error.
            activity.errorMessage = null;
        } else {

            Intent intent = new Intent();
            intent.putExtra("issuccess", true);
            // The result is set before finish(), so the calling screen receives RESULT_OK together
            // with the "issuccess" flag.
            activity.setResult(Activity.RESULT_OK, intent);

            Toast.makeText(activity, "添加成功", Toast.LENGTH_LONG).show();
            activity.finish();
        }


    }
}
