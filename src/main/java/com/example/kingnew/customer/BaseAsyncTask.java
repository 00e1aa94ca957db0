/*
 * Wraps AsyncTask so subclasses write a no-argument doInBackground for the work and get a
 * UI-thread callback afterwards. The callback is chosen only by checking network availability once
 * the work ends, not by anything the work reports.
 */
package com.example.kingnew.customer;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.example.kingnew.util.NetworkUtil;

/**
 * Runs doInBackground() off the UI thread, then onSucceed() on it, or onNetError() when the
 * device has no network.
 */
abstract class BaseAsyncTask extends AsyncTask<Void, Void, Void> {
	final Context context;
	final Activity activity;

	BaseAsyncTask(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	protected abstract void doInBackground();

	protected abstract void onSucceed();

	/**
	 * Does nothing by default; a subclass overrides it to react to the offline case.
	 */
	protected void onNetError() {
	}

	@Override
	protected final Void doInBackground(Void... params) {
		// Bridges to the abstract no-argument overload; final keeps subclasses from replacing the
		// bridge.
		doInBackground();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			onSucceed();
		} else {
			onNetError();
		}
	}
}
