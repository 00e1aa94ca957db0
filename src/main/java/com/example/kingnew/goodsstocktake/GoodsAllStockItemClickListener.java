/*
 * Opens the stock detail screen for the tapped item, passing its id, name, stock total and both
 * units as text extras.
 */
package com.example.kingnew.goodsstocktake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class GoodsAllStockItemClickListener implements AdapterView.OnItemClickListener {

	final GoodsAllStockActivity activity;

	GoodsAllStockItemClickListener(GoodsAllStockActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(activity,GoodsInStockDeatailActivity.class);
		// The position indexes activity.stocks directly, so that list must stay in the adapter's
		// row order; each of the five keys must be non-null or toString throws.
		intent.putExtra("itemId",((Map) activity.stocks.get(position)).get("itemId").toString());
		intent.putExtra("name",((Map) activity.stocks.get(position)).get("name").toString());
		// The detail screen gets the repertoryQuantity value under the name instockTotal.
		intent.putExtra("instockTotal",((Map) activity.stocks.get(position)).get("repertoryQuantity").toString());
		intent.putExtra("itemUnit",((Map) activity.stocks.get(position)).get("itemUnit").toString());
		intent.putExtra("accessoryUnit",((Map) activity.stocks.get(position)).get("accessoryUnit").toString());
		activity.startActivity(intent);
	}

}
