/*
 * Saves the stocktake off the UI thread, then reports the result and closes the form on success.
 * The save reports failure only through the activity's errorMessage field.
 */
package com.example.kingnew.goodsstocktake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class GoodsstocktakeAddSaveTask extends DelayedProgressTask {
	final GoodsstocktakeAddSaveClickListener owner;

	GoodsstocktakeAddSaveTask(GoodsstocktakeAddSaveClickListener owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// Runs in the background; any failure must be left in errorMessage, as the result is
		// always null.
		owner.activity.saveStocktake();
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		// Enabled again on both paths so a failed save can be retried.
		owner.activity.saveButton.setEnabled(true);

		if (owner.activity.errorMessage != null) {
			Toast.makeText(owner.activity, owner.activity.errorMessage, Toast.LENGTH_LONG).show();
			owner.activity.errorMessage = null;
		} else {
			Toast.makeText(owner.activity, "添加成功", Toast.LENGTH_LONG).show();
			Intent intent= new Intent();
			intent.putExtra("issuccess", true);
			// Hands RESULT_OK with issuccess true back to the screen that opened this form, then
			// closes it.
			owner.activity.setResult(Activity.RESULT_OK,intent);
			owner.activity.finish();
		}

	}
}
