/*
 * Opens the stocktake details for the tapped group, passing its date key.
 */
package com.example.kingnew.goodsstocktake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GoodsstocktakeListItemClickListener implements AdapterView.OnItemClickListener {
	final GoodsstocktakeListActivity activity;

	GoodsstocktakeListItemClickListener(GoodsstocktakeListActivity activity) {
		this.activity= activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Intent intent = new Intent(activity, GoodsstocktakemesActivity.class);
		// The row index looks up activity.dateKeys, so that list must line up one to one with the
		// rows shown.
		intent.putExtra("goodsstocktakemes", ((String) activity.dateKeys.get(i)).toString());
		activity.startActivity(intent);
	}
}
