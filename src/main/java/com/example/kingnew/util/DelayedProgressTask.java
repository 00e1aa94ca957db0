/*
 * Base for async work that shows a loading dialog only when the work outlasts a short delay.
 * onPreExecute schedules PollTask on a Timer after delayMillis (300 ms); when progress value 0 is
 * published, onProgressUpdate opens the dialog, and onPostExecute cancels the timer and closes the
 * dialog. The dialog is static, so all tasks share one: a new one opens only when none is showing,
 * and any task that finishes closes it.
 */
package com.example.kingnew.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.util.Timer;

public abstract class DelayedProgressTask extends AsyncTask {
    static volatile LoadingDialog progressDialog = null;
    int delayMillis;
    Timer delayTimer;
    Context context;

    public DelayedProgressTask(Context context) {
        this.delayMillis = 300;
        this.delayTimer = new Timer();
        this.context = context;
    }

    boolean isActivityAlive(Context context) {
        boolean bl = true;
        // The context must be an Activity; any other Context makes this cast throw.
        Activity activity = (Activity) context;
        // Activity.isDestroyed exists only from API 17, so older versions check just isFinishing.
        if (Build.VERSION.SDK_INT >= 17) {
            if (activity.isDestroyed()) return false;
            if (activity.isFinishing()) return false;
            return bl;
        }
        if (!activity.isFinishing()) return bl;
        return false;
    }

    @Override
    protected void onPostExecute(Object o) {
        this.delayTimer.cancel();
        if (this.isActivityAlive(this.context)) {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }
    }

    /** Lets the delay timer publish the progress value that opens the dialog. */
    final void publishProgress(Integer value) {
        super.publishProgress(value);
    }

    @Override
    protected void onPreExecute() {
        this.delayTimer.schedule(new PollTask(this), (long) this.delayMillis);
    }


    @Override
    protected void onProgressUpdate(Object... values) {
        if (this.isActivityAlive(this.context) && ((Integer) values[0]).intValue() == 0 && (progressDialog == null || !progressDialog.isShowing())) {
            progressDialog = new LoadingDialog(this.context, "正在请求数据...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        super.onProgressUpdate(values);
    }

}
