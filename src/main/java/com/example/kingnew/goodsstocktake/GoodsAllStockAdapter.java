/*
 * Shows every stock item as a list row with a thumbnail, name, packing quantity and stock
 * quantity. The adapter reads each row from a map in its item list and reuses row views through a
 * view holder kept in the row's tag. Thumbnails load through an image loader that may answer later
 * through a callback; each image view is tagged with its URL so that callback can find it again.
 * setItems must be called before the list asks for a count.
 */
package com.example.kingnew.goodsstocktake;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.util.AsyncImageLoader;
import com.example.kingnew.util.HomeMenuConfig;

import java.util.List;
import java.util.Map;

public class GoodsAllStockAdapter extends BaseAdapter {

	final GoodsAllStockActivity activity;
	/**
	 * Raw list of maps, one per row; getCount and getView fail until setItems has run.
	 */
	private List items;
	private LayoutInflater inflater = null;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	GoodsAllStockAdapter(GoodsAllStockActivity context_, Context context) {
		this.activity=context_;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		GoodsAllStockViewHolder holder = null;

		// A new row is inflated only when no recycled view is given; the holder then rides in the
		// row's tag so recycled rows skip the findViewById lookups.
		if (contentView == null) {
			holder = new GoodsAllStockViewHolder();
			contentView = inflater.inflate(R.layout.activity_goodsitemliststyle, null);
			holder.goodsImage = (ImageView) contentView.findViewById(R.id.goodsimage);
			holder.nameText = (TextView) contentView.findViewById(R.id.name);
			holder.packingText = (TextView) contentView.findViewById(R.id.packingQuantity);
			holder.priceText = (TextView) contentView.findViewById(R.id.salesGuidancePrice);
			contentView.setTag(holder);
		} else {
			holder = (GoodsAllStockViewHolder) contentView.getTag();
		}

		// The thumbnail is a square one ninth of the screen width, for example 1080 px wide gives
		// 120 by 120.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(HomeMenuConfig.screenWidth / 9,
				HomeMenuConfig.screenWidth / 9);
		layoutParams.setMargins(0, 0, 0, 0);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		holder.goodsImage.setLayoutParams(layoutParams);
		// Tagging the image view with its URL lets the load callback find this view later; once
		// the row is recycled for another URL the lookup misses and the late image is dropped.
		// Each map needs a non-null oneImageUrl or toString throws.
		holder.goodsImage.setTag(((Map) items.get(position)).get("oneImageUrl").toString());
		if (!((Map) items.get(position)).get("oneImageUrl").toString().equals("")) {
			Drawable cacheImage = imageLoader.loadDrawable(((Map) items.get(position)).get("oneImageUrl").toString(),
					new GoodsAllStockImageCallback(this));
			// A null result shows the placeholder; the callback passed above may swap in the real
			// image later.
			if (cacheImage == null) {
				holder.goodsImage.setImageResource(R.drawable.no_goodimage);
			} else {
				holder.goodsImage.setImageDrawable(cacheImage);
			}
		} else {
			holder.goodsImage.setImageResource(R.drawable.no_goodimage);
		}
		holder.nameText.setText((String) ((Map) items.get(position)).get("name"));
		holder.packingText.setText((String) ((Map) items.get(position)).get("packingQuantity"));
		// The third text view shows the repertoryQuantity value.
		holder.priceText.setText((String) ((Map) items.get(position)).get("repertoryQuantity"));

		return contentView;
	}

}
