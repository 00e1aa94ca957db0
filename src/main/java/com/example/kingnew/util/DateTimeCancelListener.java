/*
 * Click handler that closes the DataTimeSelect activity without setting a result, leaving the
 * caller with the default canceled result.
 */
package com.example.kingnew.util;

import android.view.View;

class DateTimeCancelListener implements android.view.View.OnClickListener {
	DateTimeCancelListener(DataTimeSelect dataTimeSelect) {
		this.dataTimeSelect = dataTimeSelect;
	}

	public void onClick(View v) {
		this.dataTimeSelect.finish();
	}

	final DataTimeSelect dataTimeSelect;
}
