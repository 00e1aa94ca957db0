/*
 * Click handler that moves the CalendarView's shown date back by a fixed 365 days.
 */
package com.example.kingnew.statusview;

import android.view.View;
import android.widget.CalendarView;

class ReduceYearListener implements View.OnClickListener{
	final CalendarWindow window;
	final CalendarView calendarView;
	ReduceYearListener(CalendarWindow window, CalendarView calendarView){
		this.window = window;
		this.calendarView = calendarView;
	}
	@Override
	public void onClick(View v) {
		// 365 days × 86,400,000 ms, a fixed span regardless of leap years.
		long date365 = 31536000000L;
		calendarView.setDate(calendarView.getDate() - date365);
	}
}
