/*
 * Click handler that empties the search field. The activity's TextWatcher then restores the full
 * list and hides this clear icon.
 */
package com.example.kingnew.goodsitem;

import android.view.View;

/** 清空搜索按钮的点击监听器 */
class ClearSearchListener implements View.OnClickListener {
    final GoodsitemListActivity activity;

    ClearSearchListener(GoodsitemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.input.setText("");
    }
}
