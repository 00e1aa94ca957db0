/*
 * Loads the full stock list off the UI thread, then shows it or the empty image on the UI thread.
 * The list is stored in the activity's stocks field, which the adapter and the item click listener
 * both read.
 */
package com.example.kingnew.goodsstocktake;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class GoodsAllStockLoadTask extends DelayedProgressTask {
	final GoodsAllStockActivity activity;

	GoodsAllStockLoadTask(GoodsAllStockActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// Runs in the background; page 1 is the only page ever asked for here.
		activity.stocks = activity.loadStockList(1);
		return activity.stocks;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (activity.errorMessage != null) {
			Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
			// Clearing the message keeps a later successful load from showing this error again.
			activity.errorMessage = null;
			activity.emptyImage.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.INVISIBLE);
		} else {
			if(activity.stocks.size()==0){
				activity.emptyImage.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.INVISIBLE);
			} else{
				activity.emptyImage.setVisibility(View.INVISIBLE);
				activity.listView.setVisibility(View.VISIBLE);
			// The first load builds the adapter and attaches it; later loads swap its items and
			// notify so the list keeps its adapter.
			if(activity.adapter==null){
			activity.adapter= new GoodsAllStockAdapter(activity,activity);
			activity.adapter.setItems(activity.stocks);
			activity.listView.setAdapter(activity.adapter);
			}else{
				activity.adapter.setItems(activity.stocks);
				activity.adapter.notifyDataSetChanged();
			}}
		}
	}
}
