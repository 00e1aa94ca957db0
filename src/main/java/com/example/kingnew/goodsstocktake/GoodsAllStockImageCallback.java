/*
 * Puts an image that finished loading into the list row still waiting for it, found by the URL tag
 * the adapter set.
 */
package com.example.kingnew.goodsstocktake;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.example.kingnew.util.ImageCallback;

class GoodsAllStockImageCallback implements ImageCallback {
	final GoodsAllStockAdapter adapter;

	GoodsAllStockImageCallback(GoodsAllStockAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String imageUrl) {
		// A null result means no visible row holds this URL any longer, so the image is skipped.
		ImageView imageView = (ImageView) adapter. activity. listView. findViewWithTag(imageUrl);
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
		}

	}

}
