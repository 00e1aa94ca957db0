/*
 * Revokes an order in the background through the owning GoodsoutmessageActivity, then updates that
 * screen on the main thread. Failure is signalled only through the activity's errorMessage field,
 * which onPostExecute shows and then clears.
 */
package com.example.kingnew.goodsoutorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class CancelOrderTask extends DelayedProgressTask {
	final CancelClickListener parent;

	CancelOrderTask(CancelClickListener listener, Context activity2) {
		super(activity2);
		this.parent = listener;
	}

	/**
	 * Always returns null, so the outcome is read from errorMessage afterwards.
	 */
	protected String cancelInBackground(Object... params) {
		parent.activity.revokeOrder();
		return null;
	}

	protected Object doInBackground(Object[] paramArrayOfObject) {
		return cancelInBackground(paramArrayOfObject);
	}

	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (parent.activity.errorMessage != null) {
			Toast.makeText(parent.activity, parent.activity.errorMessage,
					Toast.LENGTH_LONG).show();
			parent.activity.errorMessage = null;
		} else {
			// On success the result is set to RESULT_OK, the revoked mark is shown and the revoke
			// button is hidden.
			Toast.makeText(parent.activity, "撤销成功", Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.putExtra("issuccess", true);
			// The issuccess extra tells the caller that the order was revoked.
			parent.activity.setResult(Activity.RESULT_OK, intent);
			parent.activity.revokeImage.setVisibility(View.VISIBLE);
			parent.activity.revokeButton.setVisibility(View.GONE);
		}
		// The revoke dialog is closed whether or not revoking failed.
		parent.activity.revokeDialog.dismiss();
	}
}
