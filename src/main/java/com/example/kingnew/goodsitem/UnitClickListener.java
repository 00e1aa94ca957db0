/*
 * Routes taps on the form's unit fields to the handlers of the activity that owns both fields.
 */
package com.example.kingnew.goodsitem;

import android.view.View;

import com.example.kingnew.R;

/**
 * A tap on a unit field opens that unit's spinner.
 */
class UnitClickListener implements View.OnClickListener {

    final GoodsitemAddActivity activity;

    UnitClickListener(GoodsitemAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the accessory field is matched by id, so every other view given this listener falls
        // to the primary-unit handler.
        if (view.getId() == R.id.accessoryUnitText) {
            activity.accessoryUnitClick(view);
        } else {
            activity.primaryUnitClick(view);
        }
    }
}
