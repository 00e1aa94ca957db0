/*
 * Loads every item and the category list for GoodsitemSelectActivity in the background, then sets
 * up its views on the main thread. Errors arrive through the owner's errorMessage field, which is
 * shown once and then cleared.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.util.DelayedProgressTask;

class GoodsitemLoadTask extends DelayedProgressTask {
	final GoodsitemSelectActivity owner;

	GoodsitemLoadTask(GoodsitemSelectActivity activity, Context activity2) {
		super(activity2);
		this.owner = activity;
	}

	protected Object doInBackground(Object... params) {
		// rightItems is made the same list as allItems, so the right side starts out with every
		// item.
		owner.allItems = owner.loadItemsByCategory("all");
		owner.rightItems = owner.allItems;
		owner.loadCategories();
		return owner.rightItems;
	}

	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The category views are set here, on the main thread, once loadCategories has run.
		if (owner.topCategories.size() > 0) {
			owner.emptyImage.setVisibility(View.INVISIBLE);
			owner.leftLayout.setVisibility(View.VISIBLE);
		} else {
			owner.emptyImage.setVisibility(View.VISIBLE);
			owner.leftLayout.setVisibility(View.GONE);
		}
		// On an error the toast is shown and the method returns, so the adapter and the inflated
		// row are skipped.
		if (owner.errorMessage != null) {
			Toast.makeText(owner, owner.errorMessage, Toast.LENGTH_LONG).show();
			owner.errorMessage = null;
			return;
		}
		// Without an error, the item count decides emptyImage last: if categories exist but there
		// are no items, it stays visible beside the category list.
		if (owner.allItems.size() > 0) {
			owner.emptyImage.setVisibility(View.INVISIBLE);
		} else {
			owner.emptyImage.setVisibility(View.VISIBLE);
		}
		owner.leftCategories.setAdapter(owner.categoryAdapter);
		owner.inflater = (LayoutInflater) owner
				.getSystemService("layout_inflater");
		owner.inflater.inflate(R.layout.goodsitemselect_listitem, owner.topGroupLayout,
				true);
		owner.applyStatusBarStyle();
	}
}
