/*
 * Runs the add activity's submit for save-and-add, then re-enables saveAndAddButton. A non-null
 * message afterwards counts as a failure and is toasted, then cleared. A null message shows the
 * success toast and calls resetForm, which keeps the activity open for the next entry.
 */
package com.example.kingnew.goodsfrmloss;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class AddSecondTask
        extends DelayedProgressTask {

    /**
     * Holds the click listener; the activity is its activity field.
     */
    final AddSecondClickListener activity;

    AddSecondTask(AddSecondClickListener listener, Context context) {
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
        this.activity.activity.saveAndAddButton.setEnabled(true);
        if (this.activity.activity.message != null) {
            Toast.makeText(this.activity.activity, this.activity.activity.message, Toast.LENGTH_LONG).show();
            this.activity.activity.message = null;
        } else {
            Toast.makeText(this.activity.activity, "添加成功", Toast.LENGTH_LONG).show();
            this.activity.activity.resetForm();
        }
    }
}
