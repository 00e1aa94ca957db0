/*
 * Opens the detail screen for a tapped bill, passing its id and its JSON from the activity's
 * parallel idList and jsonList at the same position, so both lists must stay aligned with the
 * rows.
 */
package com.example.kingnew.goodsinorderreturn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final GoodsInOrderReturnListActivity activity;

	ListItemClickListener(GoodsInOrderReturnListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent(activity, GoodsInOrderReturnMesActivity.class);
		intent.putExtra("goodsInOrderReturnId", activity.idList.get(position).toString());
		intent.putExtra("goodsoutmes", activity.jsonList.get(position).toString());
		activity.startActivity(intent);
	}

}
