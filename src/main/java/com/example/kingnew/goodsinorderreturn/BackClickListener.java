/*
 * Closes the add-return screen as an OK result carrying the "backnull" extra, so the caller can
 * tell a back press from a confirmed return.
 */
package com.example.kingnew.goodsinorderreturn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class BackClickListener implements View.OnClickListener {

	final GoodsInReturnAddActivity activity;

	BackClickListener(GoodsInReturnAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("backnull", true);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
