/*
 * Click handler that returns the town name and index currently held by City_ZhenSelect with
 * RESULT_OK and closes it.
 */
package com.example.kingnew.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ZhenSelectConfirmListener implements android.view.View.OnClickListener {
	ZhenSelectConfirmListener(City_ZhenSelect zhenSelect) {
		this.zhenSelect = zhenSelect;
	}

	public void onClick(View v) {
		Intent intent = new Intent();

		intent.putExtra("result", this.zhenSelect.zhenName);
		// The index is the wheel position stored by ZhenSelectWheelListener, not an id.
		intent.putExtra("CurrentZhenNamenum", this.zhenSelect.zhenIndex);

		this.zhenSelect.setResult(Activity.RESULT_OK, intent);
		this.zhenSelect.finish();
	}

	final City_ZhenSelect zhenSelect;
}
