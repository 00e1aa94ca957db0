/*
 * Loads order groups in the background through the list activity's loadOrderGroups(1), then shows
 * either the empty image or the list on the UI thread. An error message set during the load takes
 * precedence over any data; it is toasted once and then cleared.
 */
package com.example.kingnew.goodsinorderreturn;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.adapter.SectionAdapter;
import com.example.kingnew.util.DelayedProgressTask;

class GoodsInOrderReturnListTask extends DelayedProgressTask {
	final GoodsInOrderReturnListActivity activity;

	GoodsInOrderReturnListTask(GoodsInOrderReturnListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The result is also stored on the activity because onPostExecute reads groupList from
		// there, not from its argument.
		activity.groupList = activity.loadOrderGroups(1);
		return activity.groupList;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (activity.errorMessage != null) {
			Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
			activity.errorMessage = null;
			activity.emptyImage.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		} else {
			if (activity.groupList.size() == 0) {
				activity.emptyImage.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
			} else {
				activity.emptyImage.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				// The section adapter is created and attached only on the first non-empty load;
				// later loads reuse it, swap its data and notify.
				if (activity.groupHeader == null) {
					activity.groupHeader = new SectionAdapter(activity, activity.groupList);
					activity.groupHeader.setData(activity.groupList);
					activity.listView.setAdapter(activity.groupHeader);
				} else {
					activity.groupHeader.setData(activity.groupList);
					activity.groupHeader.notifyDataSetChanged();
				}
			}
		}
	}
}
