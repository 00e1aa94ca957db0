/*
 * Click handler that turns the date picked in DataTimeSelect into a result Intent holding the
 * formatted date and millisecond times for the start and end of that day, then returns RESULT_OK
 * and closes the activity.
 */
package com.example.kingnew.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Calendar;

class DateTimeConfirmListener implements android.view.View.OnClickListener {
	DateTimeConfirmListener(DataTimeSelect dataTimeSelect) {
		this.dataTimeSelect = dataTimeSelect;
	}

	public void onClick(View v) {
		this.dataTimeSelect.datePicker.clearFocus();
		
		Calendar calendar = Calendar.getInstance();
		// The five-argument set leaves seconds and milliseconds as Calendar.getInstance() had
		// them, so timelong is 00:00 plus the current seconds part.
		calendar.set(this.dataTimeSelect.datePicker.getYear(),
				this.dataTimeSelect.datePicker.getMonth(),
				this.dataTimeSelect.datePicker.getDayOfMonth(), 0, 0);
		Intent intent = new Intent();

		intent.putExtra("resultymd",
				this.dataTimeSelect.dateFormat.format(calendar.getTime()));
		intent.putExtra("timelong", calendar.getTimeInMillis());

		// Same day at 23:59, with the same leftover seconds, giving the day's end bound for
		// timelongend.
		calendar.set(this.dataTimeSelect.datePicker.getYear(),
				this.dataTimeSelect.datePicker.getMonth(),
				this.dataTimeSelect.datePicker.getDayOfMonth(), 23, 59);
		intent.putExtra("timelongend", calendar.getTimeInMillis());

		this.dataTimeSelect.setResult(Activity.RESULT_OK, intent);
		this.dataTimeSelect.finish();
	}

	final DataTimeSelect dataTimeSelect;
}
