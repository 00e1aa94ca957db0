/*
 * Runs CategoriesSelectActivity.loadCategories from doInBackground. It then posts a
 * ToastOrFinishRunnable, built around this task, to the activity's UI thread. runTask returns
 * null, so the task yields no result.
 */
package com.example.kingnew.goodsitem;

import android.content.Context;

import com.example.kingnew.util.DelayedProgressTask;

class CategoriesLoadTask extends DelayedProgressTask {
    final CategoriesSelectActivity activity;

    CategoriesLoadTask(CategoriesSelectActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Category loading finishes before the runnable is posted, so the UI step always sees the
     * loaded state.
     */
    protected String runTask(Object... args) {
        activity.loadCategories();
        activity.runOnUiThread(new ToastOrFinishRunnable(this));
        return null;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return runTask(args);
    }
}
