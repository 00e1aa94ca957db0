/*
 * Click handler that closes the activity's revoke dialog without revoking anything.
 */
package com.example.kingnew.goodsoutorder;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final GoodsoutmessageActivity activity;

	DismissClickListener(GoodsoutmessageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.revokeDialog.dismiss();
	}
}
