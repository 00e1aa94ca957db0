/*
 * Opens GoodsitemMessageActivity for the tapped goods row, passing the row's itemmes value as a
 * string in the goodsitemmessage extra and expecting a result under request code 1.
 */
package com.example.kingnew.goodsitem;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class GoodsitemItemClickListener implements AdapterView.OnItemClickListener {
	private GoodsitemListActivity activity;

	GoodsitemItemClickListener(final GoodsitemListActivity a) {
		activity = a;
	}

	@SuppressWarnings("unchecked")
	public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {//查看商品信息
		// The click position indexes displayedItems, so this list must be the one the adapter is
		// showing; each entry must be a map with an itemmes key.
		Map<String, Object> rec = (Map<String, Object>) activity.displayedItems.get(position);

		final Intent re = new Intent(activity, GoodsitemMessageActivity.class);

		re.putExtra("goodsitemmessage", rec.get("itemmes").toString());
		activity.startActivityForResult(re, 1);

	}
}
