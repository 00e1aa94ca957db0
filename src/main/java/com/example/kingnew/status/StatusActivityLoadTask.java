/*
 * Runs applyStatusBarStyle on the background step, then on completion either toasts and clears the
 * activity's errorMessage or shows the stored result through showTotals.
 */
package com.example.kingnew.status;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class StatusActivityLoadTask extends DelayedProgressTask {
    final StatusActivity activity;

    StatusActivityLoadTask(StatusActivity statusActivity, Context context) {
        super(context);
        this.activity = statusActivity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        this.activity.applyStatusBarStyle();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (this.activity.errorMessage != null) {
            Toast.makeText(this.activity, this.activity.errorMessage, Toast.LENGTH_LONG).show();
            // Clearing the message lets a later load be judged on its own outcome. result may
            // still hold an older reply, which is not redrawn.
            this.activity.errorMessage = null;
        } else {
            this.activity.showTotals(this.activity.result);
        }
    }
}
