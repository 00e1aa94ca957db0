/*
 * Loads the stock-in records for one item off the UI thread, then shows them with the item's name
 * and total or falls back to the empty state. The records land in the activity's records field
 * before the UI thread binds them.
 */
package com.example.kingnew.goodsstocktake;

import android.content.Context;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.util.DelayedProgressTask;

//加载列表任务
class GoodsInStockDetailLoadTask extends DelayedProgressTask {
	final GoodsInStockDeatailActivity activity;

	GoodsInStockDetailLoadTask(GoodsInStockDeatailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// Runs in the background; its result is read again from activity.records in onPostExecute.
		activity.records = activity.loadDetailList();
		return activity.records;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		// On error or with no records, applyStatusBarStyle shows the empty image and hides the name
		// and total, which a later load with records shows again. The list keeps its adapter.
		if (activity.errorMessage != null) {
			Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG)
					.show();
			// Reset so the next load does not repeat this error.
			activity.errorMessage = null;
			activity.applyStatusBarStyle();
		} else {
		if(activity.records.size()==0){
			activity.applyStatusBarStyle();
		}else{
		activity.emptyImage.setVisibility(View.INVISIBLE);
		activity.divider.setVisibility(View.VISIBLE);
		activity.instockTotalView.setVisibility(View.VISIBLE);
		activity.nameView.setVisibility(View.VISIBLE);
				// A new SimpleAdapter is built on every load; the four keys map in order to the
				// four view ids, so adding a column means adding to both arrays at the same index.
				activity.adapter = new SimpleAdapter(activity,activity.records, R.layout.activity_instock_list_detail_item,
						new String[] { "name", "quantity","goodsCount","date"},
						new int[] {R.id.item_title_id,R.id.item_detail_id, R.id.item_amount_id, R.id.item_date_id});
				activity.listView.setAdapter(activity.adapter);
				activity.nameView.setText(activity.itemName);
				// The total is shown after a fixed label, taken from the activity's instockTotal
				// field.
				activity.instockTotalView.setText("总"+activity. instockTotal);
			}}
	}
}
