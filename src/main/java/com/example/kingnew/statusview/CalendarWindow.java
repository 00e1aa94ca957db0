/*
 * Inflates a calendar layout with four step buttons and gives each its own listener on the same
 * CalendarView; the month and year buttons shift the shown date, while day taps go to
 * SelectedDayListener. That listener writes selectedDate and, once a button is bound, sets that
 * button's text. Callers read the pick back through getSelectedData and find the target button
 * through getBindButtonId.
 */
package com.example.kingnew.statusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.RelativeLayout;

import com.example.kingnew.R;

import java.text.SimpleDateFormat;

public class CalendarWindow extends RelativeLayout {
	Button boundButton;
	int boundButtonId;
	/**
	 * Starts as the calendar's initial date; the step buttons change only the shown date and never
	 * update this field.
	 */
	long selectedDate;
	/**
	 * Used by SelectedDayListener to format the bound button's text.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public CalendarWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.status_calender_window, this);
		CalendarView calendarView = (CalendarView)findViewById(R.id.date_select_calendar);
		Button reduceMonthBtn = (Button)findViewById(R.id.date_reduce_month);
		Button reduceYearBtn = (Button)findViewById(R.id.date_reduce_year);
		Button addMonthBtn = (Button)findViewById(R.id.date_add_month);
		Button addYearBtn = (Button)findViewById(R.id.date_add_year);
		
		selectedDate = calendarView.getDate();
		reduceMonthBtn.setOnClickListener(new ReduceMonthListener(this, calendarView));
		reduceYearBtn.setOnClickListener(new ReduceYearListener(this, calendarView));
		addMonthBtn.setOnClickListener(new AddMonthListener(this, calendarView));
		addYearBtn.setOnClickListener(new AddYearListener(this, calendarView));
		calendarView.setOnDateChangeListener(new SelectedDayListener(this, calendarView));
	}
	/**
	 * Must be called before a day tap for that tap to set button text; a later call replaces the
	 * earlier button.
	 */
	public void bindButton(Button button){
		this.boundButton = button;
		this.boundButtonId = button.getId();
	}
	public int getBindButtonId(){
		return this.boundButtonId;
	}
	public long getSelectedData(){
		return selectedDate;
	}
}
