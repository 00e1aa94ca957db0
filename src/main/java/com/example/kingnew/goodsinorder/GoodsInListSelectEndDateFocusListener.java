/*
 * When the end-date field gains focus, it runs that field's click handler, so focusing the field
 * opens the picker just as a tap does.
 */
package com.example.kingnew.goodsinorder;

import android.view.View;

class GoodsInListSelectEndDateFocusListener implements View.OnFocusChangeListener {

    final GoodsInListSelectActivity activity;

    GoodsInListSelectEndDateFocusListener(
            GoodsInListSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            activity.endDateText.performClick();
    }

}
