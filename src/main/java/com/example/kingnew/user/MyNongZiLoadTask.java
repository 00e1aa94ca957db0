/*
 * Calls fetchStoreAddress on a background thread, then on the UI thread reads back the fields it
 * left on MyNongZiActivity. If errorMessage is set, it toasts the message and clears it; otherwise
 * it shows the address and store name.
 */
package com.example.kingnew.user;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class MyNongZiLoadTask extends DelayedProgressTask {
	final MyNongZiActivity activity;
	
	MyNongZiLoadTask(MyNongZiActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		activity.fetchStoreAddress();
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (activity.errorMessage != null) {
			Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
			activity.errorMessage = null;
		} else {
			// Joins the five parts with no separator, and a null part would show as the text null.
			activity.shopAddressText.setText(activity.province + activity.city + activity.county + activity.town + activity.street);
			// storeName must be non-null here; the literal compared here is shown as an empty
			// field.
			if (activity.storeName.equals("未填写")) {
				activity.shopNameText.setText("");
			} else {
				activity.shopNameText.setText(activity.storeName);
			}
		}
	}
}
