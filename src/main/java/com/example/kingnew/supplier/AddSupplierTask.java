/*
 * Runs the add activity's save in the background step. On the main thread it then toasts either
 * the error message that save left on the activity or a success message.
 */
package com.example.kingnew.supplier;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class AddSupplierTask extends DelayedProgressTask {
    final AddSupplierClickListener addListener;

    AddSupplierTask(AddSupplierClickListener addListener, Context context) {
        super(context);
        this.addListener = addListener;
    }

    @Override
    protected Object doInBackground(Object... params) {
        this.addListener.activity.save();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (this.addListener.activity.errorMessage != null) {
            Toast.makeText(this.addListener.activity,
                    this.addListener.activity.errorMessage, Toast.LENGTH_LONG).show();
            // The message is cleared because later tasks test it for null, and a leftover value
            // would make a later successful save look failed.
            this.addListener.activity.errorMessage = null;
            return;
        }
        Toast.makeText(this.addListener.activity, "添加成功", Toast.LENGTH_LONG).show();
        // The form is reset only on success, so after an error the user keeps their input to
        // correct.
        this.addListener.activity.resetForm();
    }
}
