/*
 * Click handler that starts a CancelOrderTask to revoke the order shown in
 * GoodsoutmessageActivity, with a new task created for each click.
 */
package com.example.kingnew.goodsoutorder;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final GoodsoutmessageActivity activity;

	CancelClickListener(GoodsoutmessageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		CancelOrderTask task = new CancelOrderTask(this, activity);
		task.execute();
	}
}
