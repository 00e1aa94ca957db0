/*
 * Finishes the options screen on any broadcast it receives; OptionsActivity registers it for
 * "stoptheoptions", which is sent after a menu entry is opened.
 */
package com.example.kingnew.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OptionsCloseReceiver extends BroadcastReceiver {
	final OptionsActivity activity;

	OptionsCloseReceiver(OptionsActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
	
}
