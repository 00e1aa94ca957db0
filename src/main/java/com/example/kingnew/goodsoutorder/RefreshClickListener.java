/*
 * Click handler that asks GoodsoutmessageActivity to show its revoke dialog.
 */
package com.example.kingnew.goodsoutorder;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final GoodsoutmessageActivity activity;

	RefreshClickListener(GoodsoutmessageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showRevokeDialog();
	}
}
