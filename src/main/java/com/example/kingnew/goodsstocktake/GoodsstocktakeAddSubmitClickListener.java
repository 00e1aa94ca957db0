/*
 * Starts a save that keeps the form open for the next entry.
 */
package com.example.kingnew.goodsstocktake;

import android.view.View;

class GoodsstocktakeAddSubmitClickListener implements View.OnClickListener {

	final GoodsstocktakeAddActivity activity;

	GoodsstocktakeAddSubmitClickListener(GoodsstocktakeAddActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		// Disabled before the task starts so repeated taps cannot queue a second save.
		activity. saveAndAddButton.setEnabled(false);
		new GoodsstocktakeAddSubmitTask(this,activity).execute();
	}
}
