/*
 * Loads the stocktake groups off the UI thread and then shows them or the empty image. Groups are
 * stored in the activity's groups field, which the adapter is then given.
 */
package com.example.kingnew.goodsstocktake;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.adapter.SectionAdapter;
import com.example.kingnew.util.DelayedProgressTask;

//加载列表任务
class GoodsstocktakeListLoadTask extends DelayedProgressTask {
	final GoodsstocktakeListActivity activity;

	GoodsstocktakeListLoadTask(GoodsstocktakeListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// Runs in the background; page 1 is the only page asked for here.
		activity.groups = activity.loadGroups(1);
		return activity.groups;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (activity.errorMessage != null) {
			Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
			// Reset so a later successful load does not show this error again.
			activity.errorMessage = null;
			activity.emptyImage.setVisibility(View.VISIBLE);
			// The list is set to GONE rather than INVISIBLE, so it also frees its space while the
			// empty image shows.
			activity.listView.setVisibility(View.GONE);
		} else {
			// An empty result shows the same state as an error, without a message.
			if (activity.groups.size() == 0) {
				activity.emptyImage.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
			} else {
				activity.emptyImage.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				
				// The adapter is given the groups through its constructor and again through
				// setData. Later loads reuse it and only swap items and notify.
				if (activity.adapter == null) {
					activity.adapter = new SectionAdapter(activity,activity.groups);
					activity.adapter.setData(activity.groups);
					activity.listView.setAdapter(activity.adapter);
					
				} else {
					activity.adapter.setData(activity.groups);
					activity.adapter.notifyDataSetChanged();
				}
				
			}

		}
	}
}
