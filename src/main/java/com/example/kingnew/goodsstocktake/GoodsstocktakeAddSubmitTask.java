/*
 * Saves the stocktake off the UI thread and, on success, clears the form so another can be
 * entered. Unlike the save task it neither sets a result nor finishes the screen.
 */
package com.example.kingnew.goodsstocktake;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class GoodsstocktakeAddSubmitTask extends DelayedProgressTask {
	final GoodsstocktakeAddSubmitClickListener owner;

	GoodsstocktakeAddSubmitTask(GoodsstocktakeAddSubmitClickListener owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		owner.activity.saveStocktake();
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		// Enabled again on both paths so the user can retry or go on.
		owner.activity. saveAndAddButton.setEnabled(true);

		if (owner.activity.errorMessage != null) {
			Toast.makeText(owner.activity, owner.activity.errorMessage, Toast.LENGTH_LONG).show();
			owner.activity.errorMessage = null;
		} else {
			Toast.makeText(owner.activity, "添加成功", Toast.LENGTH_LONG).show();
			// Success clears the form instead of finishing the screen.
			owner.activity.clearForm();
		}

	}
}
