/*
 * Turns handler messages into actions on GoodsoutorderActivity: what values 0 and 1 start
 * loadData, 2 and 3 start submitAsync, and 0 and 2 first dismiss the arrears dialog if it has been
 * built.
 */
package com.example.kingnew.goodsoutorder;

import android.os.Handler;
import android.os.Message;

class OrderMessageHandler implements Handler.Callback {
	final GoodsoutorderActivity activity;

	OrderMessageHandler(GoodsoutorderActivity activity) {
		this.activity = activity;
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.dialog != null) {
				activity.dialog.dismiss();
			}
			activity.loadData();
			break;
		case 1:
			activity.loadData();
			break;
		case 2:
			if (activity.dialog != null) {
				activity.dialog.dismiss();
			}
			activity.submitAsync();
			break;
		case 3:
			activity.submitAsync();
			break;
		default:
		}
		// Returning true marks every message as handled, including unknown codes.
		return true;
	}
}
