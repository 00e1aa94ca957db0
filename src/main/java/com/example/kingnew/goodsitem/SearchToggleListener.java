/*
 * Opens the search box once. If hasShow is already set the click is ignored; otherwise the slide
 * animation starts, hasShow is set and the keyboard is forced up for the search field.
 * GoodsitemListTouchListener reverses this.
 */
package com.example.kingnew.goodsitem;

import android.view.inputmethod.InputMethodManager;
import android.view.View;

/** 搜索控件的点击监听器 */
class SearchToggleListener implements View.OnClickListener {
    final GoodsitemListActivity activity;

    SearchToggleListener(GoodsitemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.hasShow) {
            return;
        }
        this.activity.showAnimator.start();
        this.activity.hasShow = true;
        this.activity.imm.showSoftInput(this.activity.input, InputMethodManager.SHOW_FORCED);
    }
}
