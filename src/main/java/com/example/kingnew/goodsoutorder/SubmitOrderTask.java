/*
 * Runs submitOrder off the main thread, then reports the outcome from the activity's errorMsg
 * field.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class SubmitOrderTask extends DelayedProgressTask {
	final GoodsoutorderActivity activity;

	SubmitOrderTask(GoodsoutorderActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	protected Object doInBackground(Object... paramArrayOfObject) {
		activity.submitOrder();
		return null;
	}

	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The save-and-add button is re-enabled after either outcome.
		activity.saveAndAddButton.setEnabled(true);
		if (activity.errorMsg != null) {
			Toast.makeText(activity, activity.errorMsg, Toast.LENGTH_LONG)
					.show();
			activity.errorMsg = null;
		} else {
			// Success clears the form for the next order.
			Toast.makeText(activity, "添加成功", Toast.LENGTH_LONG).show();
			activity.resetForm();
		}
	}
}
