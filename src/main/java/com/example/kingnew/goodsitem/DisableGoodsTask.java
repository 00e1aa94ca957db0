/*
 * Runs the activity's updateItemRemote in a background step, then reports through the shared
 * message field. An error becomes a long toast and is cleared. A null message means success, which
 * shows a short toast before the activity closes.
 */
package com.example.kingnew.goodsitem;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class DisableGoodsTask extends DelayedProgressTask {

    final GoodsitemMessageActivity activity;

    DisableGoodsTask(GoodsitemMessageActivity goodsitemMessageActivity, Context context) {
        super(context);
        this.activity = goodsitemMessageActivity;
    }

    /**
     * Always returns null; the outcome is read only from activity.message.
     */
    protected String deleteGoodsInBackground(Object... params) {
        activity.updateItemRemote();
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
            Toast.makeText(activity, activity.message, Toast.LENGTH_LONG).show();
            // The field is reset so the next task that checks message does not repeat this error.
            activity.message = null;

        } else {
            Toast.makeText(activity, "已停用商品", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
