/*
 * Submits the return through activity.submitReturn() and reports the outcome. A non-null message
 * from the activity is shown as an error. Otherwise a success toast is shown and the activity
 * closes.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class SubmitTask extends DelayedProgressTask {
    final SubmitClickListener listener;

    SubmitTask(SubmitClickListener listener, Context activity) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // submitReturn signals failure only by setting activity.message. The return value here is
        // unused.
        listener.activity.submitReturn();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The button is enabled again in both outcomes, so the user can retry after an error.
        listener.activity.submitButton.setEnabled(true);
        if (listener.activity.message != null) {
            Toast.makeText(listener.activity, listener.activity.message, Toast.LENGTH_LONG).show();
            // The message is cleared so that a later submit does not show a stale error.
            listener.activity.message = null;
        } else {
            Toast.makeText(listener.activity, "添加成功", Toast.LENGTH_LONG).show();
            listener.activity.finish();
        }
    }
}
