/*
 * When the watched view gains focus, it triggers a click on the order date view, so its click
 * handler runs once per focus gain.
 */
package com.example.kingnew.goodsinorder;

import android.view.View;

// 焦点，执行点击事件
class FocusPerformClickListener implements View.OnFocusChangeListener {

    final GoodsInorderActivity activity;

    FocusPerformClickListener(GoodsInorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {

            activity.orderDateView.performClick();
        }

    }
}
