/*
 * Marks the first row of the first-level category list as selected and stores it in
 * containerLayout, so the next tap there can remove this highlight.
 */
package com.example.kingnew.goodsitem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class HighlightFirstCategoryRunnable implements Runnable {

    final CategoriesSelectActivity activity;

    HighlightFirstCategoryRunnable(CategoriesSelectActivity categoriesSelectActivity) {
        this.activity = categoriesSelectActivity;
    }

    @Override
    public void run() {
        // getChildAt(0) is null until the list has laid out a row, so this must run after layout.
        activity.containerLayout = (ViewGroup) activity.firstCategoryList.getChildAt(0);
        activity.containerLayout.setBackgroundColor(-1);
        ((TextView) activity.containerLayout.getChildAt(1)).setTextColor(-1758669);
        activity.containerLayout.getChildAt(0).setVisibility(View.VISIBLE);
    }
}
