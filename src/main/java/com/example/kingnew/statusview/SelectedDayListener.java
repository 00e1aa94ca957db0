package com.example.kingnew.statusview;

import android.widget.CalendarView;

import java.util.Calendar;

/**
 * Keeps the window's selected date in step with the calendar and mirrors it onto the bound button.
 */
class SelectedDayListener implements CalendarView.OnDateChangeListener{
	final CalendarWindow window;
	final CalendarView calendarView;
	SelectedDayListener(CalendarWindow window, CalendarView calendarView){
		this.window = window;
		this.calendarView = calendarView;
	}
	@Override
	public void onSelectedDayChange(CalendarView view, int year, int month,
                                        int dayOfMonth) {
		// Takes the year, month and day arguments, keeping the time of day from the calendar's own
		// date. Button text is updated only when a button is bound.
		Calendar picked = Calendar.getInstance();
		picked.setTimeInMillis(calendarView.getDate());
		picked.set(year, month, dayOfMonth);
		this.window.selectedDate = picked.getTimeInMillis();
        if(this.window.boundButton != null){
	           this.window.boundButton.setText(this.window.dateFormat.format(this.window.selectedDate));
        }
	}
}
