/*
 * Deletes a goods item in a background step and then reports the outcome. The background step
 * calls the activity's deleteItem, which leaves any failure in the shared message field.
 * onPostExecute reads that field and then does one of three things: it offers the disable dialog,
 * shows the error, or returns a success result to the caller and closes.
 */
package com.example.kingnew.goodsitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class DeleteGoodsTask extends DelayedProgressTask {

    final GoodsitemMessageActivity activity;

    DeleteGoodsTask(GoodsitemMessageActivity goodsitemMessageActivity, Context context) {
        super(context);
        this.activity = goodsitemMessageActivity;
    }

    /**
     * Always returns null; the outcome is read only from activity.message.
     */
    protected String deleteGoodsInBackground(Object... params) {
        activity.deleteItem();
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return deleteGoodsInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (activity.message != null) {
            // An error whose text carries this exception name opens the disable dialog instead of
            // showing a toast.
            if (activity.message.contains("me.kingnew.portlet.bussines.GoodsItemDeleteException")) {
                activity.showDisableDialog();
            } else {
                Toast.makeText(activity, activity.message, Toast.LENGTH_LONG).show();
            }
            // Clearing message keeps a later task from reading this stale error as its own.
            activity.message = null;

        } else {
            // 删除成功
            Toast.makeText(activity, "删除商品成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("deleteSuccess", true);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
