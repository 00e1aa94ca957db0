/*
 * When the search box is open, this listener plays the hide animation, clears hasShow and hides
 * the keyboard. It returns false, so the touched view, such as the list, still handles the touch
 * as usual.
 */
package com.example.kingnew.goodsitem;

import android.view.MotionEvent;
import android.view.View;

/** 列表容器的触摸监听器，触摸时收起搜索栏并隐藏键盘 */
class GoodsitemListTouchListener implements View.OnTouchListener {
    final GoodsitemListActivity activity;

    GoodsitemListTouchListener(GoodsitemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.hasShow) {
            this.activity.hideAnimator.start();
            this.activity.hasShow = false;
            this.activity.imm.hideSoftInputFromWindow(this.activity.input.getWindowToken(), 0);
        }
        return false;
    }
}
