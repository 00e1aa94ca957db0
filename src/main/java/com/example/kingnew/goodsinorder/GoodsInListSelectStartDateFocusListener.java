/*
 * When the start-date field gains focus, it runs that field's click handler, so the date picker
 * opens whether the field is tapped or focused.
 */
package com.example.kingnew.goodsinorder;

import android.view.View;

class GoodsInListSelectStartDateFocusListener implements
        View.OnFocusChangeListener {
    final GoodsInListSelectActivity activity;

    GoodsInListSelectStartDateFocusListener(
            GoodsInListSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            activity.startDateText.performClick();
    }
}
