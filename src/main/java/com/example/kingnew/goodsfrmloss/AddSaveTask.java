/*
 * Runs the add activity's submit in doInBackground, then in onPostExecute re-enables saveButton
 * and reports the outcome. A non-null message is toasted and cleared, so a later save starts
 * clean. A null message shows the success toast and finishes the activity.
 */
package com.example.kingnew.goodsfrmloss;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class AddSaveTask
        extends DelayedProgressTask {

    /**
     * Holds the click listener, not the activity; the activity is reached as activity.activity.
     */
    final AddSaveClickListener activity;

    AddSaveTask(AddSaveClickListener listener, Context context) {
        super(context);
        this.activity = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        this.activity.activity.submit();
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        this.activity.activity.saveButton.setEnabled(true);
        if (this.activity.activity.message != null) {
            Toast.makeText(this.activity.activity, this.activity.activity.message, Toast.LENGTH_LONG).show();
            this.activity.activity.message = null;
        } else {
            Toast.makeText(this.activity.activity, "添加成功", Toast.LENGTH_LONG).show();
            Intent intent1 = new Intent(this.activity.activity, GoodsfrmlossListActivity.class);
            this.activity.activity.finish();
        }
    }
}
