/*
 * Runs GoodsInorderActivity.submitOrder off the UI thread, then on the UI thread shows the result.
 * A non-null errorMessage is shown and cleared; a null one means success, which shows a success
 * toast and resets the form for the next order.
 */
package com.example.kingnew.goodsinorder;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class GoodsInorderSaveTask extends DelayedProgressTask {

    final GoodsInorderActivity activity;

    GoodsInorderSaveTask(GoodsInorderActivity activity, Context context) {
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
        // Enabled again in both outcomes, undoing the disable done in the activity's click
        // handler.
        activity.saveAndAddButton.setEnabled(true);
        if (activity.errorMessage != null) {
            Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
            activity.errorMessage = null;
        } else {
            Toast.makeText(activity, "添加成功", Toast.LENGTH_LONG).show();
            activity.resetForm();
        }
    }

}
