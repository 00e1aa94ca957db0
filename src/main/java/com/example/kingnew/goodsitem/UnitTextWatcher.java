/*
 * Watches the primary unit field and rewrites the activity's price label after every edit, so the
 * label always names the unit as currently typed.
 */
package com.example.kingnew.goodsitem;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the price unit label "(元/unit)" in step with the primary unit as it is typed.
 */
class UnitTextWatcher implements TextWatcher {

    final GoodsitemAddActivity activity;

    UnitTextWatcher(GoodsitemAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text is used as it stands, so an empty field gives "(元/)".
        activity.salesPrimaryUnitLabel.setText("(元/" + s.toString() + ")");
    }
}
