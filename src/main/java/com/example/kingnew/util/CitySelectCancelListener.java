/*
 * Click handler that closes the CitySelect activity without setting a result, so the caller gets
 * the default canceled result.
 */
package com.example.kingnew.util;

import android.view.View;

class CitySelectCancelListener implements android.view.View.OnClickListener {
	CitySelectCancelListener(CitySelect citySelect) {
		this.citySelect = citySelect;
	}

	public void onClick(View arg0) {
		this.citySelect.finish();
	}

	final CitySelect citySelect;
}
