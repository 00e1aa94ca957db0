/*
 * Click handler that moves the CalendarView's shown date forward by a fixed 30 days.
 */
package com.example.kingnew.statusview;

import android.view.View;
import android.widget.CalendarView;

class AddMonthListener implements View.OnClickListener{
	final CalendarWindow window;
	final CalendarView calendarView;
	AddMonthListener(CalendarWindow window, CalendarView calendarView){
		this.window = window;
		this.calendarView = calendarView;
	}
	@Override
	public void onClick(View v) {
		// 30 days × 86,400,000 ms, a flat span that ignores real month lengths.
		long date30 = 2592000000L;
		calendarView.setDate(calendarView.getDate() + date30);
	}	
}
