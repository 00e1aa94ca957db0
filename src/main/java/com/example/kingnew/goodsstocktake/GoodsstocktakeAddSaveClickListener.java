/*
 * Starts a save of the stocktake form after blocking further taps.
 */
package com.example.kingnew.goodsstocktake;

import android.view.View;

class GoodsstocktakeAddSaveClickListener implements View.OnClickListener {
	final GoodsstocktakeAddActivity activity;

	GoodsstocktakeAddSaveClickListener(GoodsstocktakeAddActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		// Disabled before the task runs so a second tap cannot start a second save; the task
		// enables it again when done.
		activity.saveButton.setEnabled(false);
		new GoodsstocktakeAddSaveTask(this, activity).execute();
	}
}
