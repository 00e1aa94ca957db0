/*
 * Timer task that asks DelayedProgressTask to publish progress 0 while its activity is alive and
 * no progress dialog is showing.
 */
package com.example.kingnew.util;

import java.util.TimerTask;

class PollTask extends TimerTask {
	PollTask(DelayedProgressTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// progressDialog is static, so a dialog showing from any task suppresses the update.
		if (this.task.isActivityAlive(this.task.context)
				&& ((DelayedProgressTask.progressDialog == null) || (!DelayedProgressTask
						.progressDialog.isShowing())))
			this.task.publishProgress(new Integer(0));
	}

	final DelayedProgressTask task;
}
