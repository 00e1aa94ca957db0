/*
 * On any touch while the fragment's calendarWindow is visible, saves the window's selected date
 * into startTime or endTime, then hides the window. Which field is set depends on the button id
 * the window is bound to.
 */
package com.example.kingnew.status;

import android.view.MotionEvent;
import android.view.View;

import com.example.kingnew.R;

class DatePickerDismissListener implements View.OnTouchListener {
    final OtherStatusFragment fragment;

    DatePickerDismissListener(OtherStatusFragment otherStatusFragment) {
        this.fragment = otherStatusFragment;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        if (this.fragment.calendarWindow.getVisibility() == View.VISIBLE) {
            switch (this.fragment.calendarWindow.getBindButtonId()) {
                case R.id.date_start_time:
                    this.fragment.startTime = this.fragment.calendarWindow.getSelectedData();
                    break;
                case R.id.date_finish_time:
                    this.fragment.endTime = this.fragment.calendarWindow.getSelectedData();
                    break;
            }
            this.fragment.calendarWindow.setVisibility(View.INVISIBLE);
            // Returns false in both branches, so the touch still goes on to the view's normal
            // handling. A bound id other than the two date buttons hides the window without saving
            // anything.
            return false;
        }
        return false;
    }
}
