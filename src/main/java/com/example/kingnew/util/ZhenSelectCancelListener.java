/*
 * Click handler that closes City_ZhenSelect without setting a result, so the caller gets the
 * default canceled result.
 */
package com.example.kingnew.util;

import android.view.View;

class ZhenSelectCancelListener implements android.view.View.OnClickListener {
	ZhenSelectCancelListener(City_ZhenSelect zhenSelect) {
		this.zhenSelect = zhenSelect;
	}

	public void onClick(View v) {
		this.zhenSelect.finish();
	}

	final City_ZhenSelect zhenSelect;
}
