/*
 * Starts a RevokeOrderTask on each click. It passes itself as the owner, and the activity both as
 * the context and as the route to the order.
 */
package com.example.kingnew.goodsinorder;

import android.view.View;

// 撤销
class RevokeClickListener implements View.OnClickListener {

    final GoodsInmessageActivity activity;

    RevokeClickListener(GoodsInmessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new task object is created on every click, because an AsyncTask-style task can be
        // executed only once.
        new RevokeOrderTask(this, activity).execute();
    }
}
