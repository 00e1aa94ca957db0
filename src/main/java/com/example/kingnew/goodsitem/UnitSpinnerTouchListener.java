/*
 * Handles touches on the two unit spinners. The matching unit text field takes focus with the
 * cursor at its end. When the spinner is at position 0, the soft keyboard is forced open for the
 * focused view.
 */
package com.example.kingnew.goodsitem;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;

import com.example.kingnew.R;

class UnitSpinnerTouchListener implements View.OnTouchListener {

    final GoodsitemAddActivity activity;

    UnitSpinnerTouchListener(GoodsitemAddActivity goodsitemAddActivity) {
        this.activity = goodsitemAddActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 点击单位下拉框时，让对应输入框获取焦点；选中第一项时弹出软键盘
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            case R.id.primaryUnit:
                activity.primaryUnitText.requestFocus();
                // Setting the selection to the text length puts the cursor after the last
                // character; for "kg" that is index 2.
                activity.primaryUnitText.setSelection(activity.primaryUnitText.getText().toString()
                        .length());
                if (((Spinner) view).getSelectedItemPosition() == 0) {
                    inputManager.showSoftInput(activity.getCurrentFocus(),
                            InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.accessoryUnit:
                activity.accessoryUnitText.requestFocus();
                activity.accessoryUnitText.setSelection(activity.accessoryUnitText.getText()
                        .toString().length());
                if (((Spinner) view).getSelectedItemPosition() == 0) {
                    inputManager.showSoftInput(activity.getCurrentFocus(),
                            InputMethodManager.SHOW_FORCED);
                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the spinner still handles it and opens
        // its drop-down.
        return false;
    }
}
