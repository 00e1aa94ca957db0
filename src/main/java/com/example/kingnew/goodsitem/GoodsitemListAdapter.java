/*
 * Adapter that draws each goods map as a row. It reuses row views through a GoodsItemViewHolder
 * kept in the view tag. Rows with status "1" get normal text and the image as returned. Any other
 * status gets grey text and a greyscale image. Images are requested from AsyncImageLoader with a
 * callback object built around this adapter. A drawable returned at once is shown; otherwise the
 * placeholder appears. setItems must be called before the list view first asks for the count.
 */
package com.example.kingnew.goodsitem;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import com.example.kingnew.util.ImageUtils;

import java.util.List;
import java.util.Map;

/**
 * 商品列表的适配器
 * 商品条目的图片均以异步加载
 */
public class GoodsitemListAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater = null;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	/**
	 * Normal and grey text colours, read once from resources in the constructor and applied by
	 * status in getView.
	 */
	int textColor_status;
	int textColor_status0;
	final GoodsitemListActivity activity;

	public void setItems(List items) {
		this.items = items;
	}

	GoodsitemListAdapter(GoodsitemListActivity context, Context context2) {
		this.activity = context;
		this.inflater = LayoutInflater.from(context2);
		textColor_status = context2.getResources().getColor(R.color.list_text_normal_color);
		textColor_status0 = context2.getResources().getColor(R.color.list_text_gray_color);
	}

	@Override
	public int getCount() {
		// Dereferences items, so setItems has to run before setAdapter; SearchTextWatcher keeps
		// that order.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GoodsItemViewHolder holder = null;
		// Only a fresh row is inflated and looked up; recycled rows get their holder from the tag.
		if (convertView == null) {
			holder = new GoodsItemViewHolder();
			convertView = inflater.inflate(R.layout.activity_goodsitemliststyle,null);

			holder.imageView = (ImageView) convertView.findViewById(R.id.goodsimage);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.categoryView = (TextView) convertView.findViewById(R.id.packingQuantity);
			holder.priceView = (TextView) convertView.findViewById(R.id.salesGuidancePrice);
			convertView.setTag(holder);
		} else {
			holder = (GoodsItemViewHolder) convertView.getTag();
		}

		// Every branch sets all three colours and the image, so a recycled row never keeps the
		// look of its previous item.
		if (((Map) items.get(position)).get("status").toString().equals("1")) {
			holder.nameView.setTextColor(textColor_status);
			holder.categoryView.setTextColor(textColor_status);
			holder.priceView.setTextColor(textColor_status);
			// The image view is tagged with its URL on each bind, even an empty one, so a recycled
			// row's tag always names its current item.
			holder.imageView.setTag(((Map) items.get(position)).get("oneImageUrl").toString());
			if (!((Map) items.get(position)).get("oneImageUrl").toString().equals("")) {
				// A null result means no drawable is available yet, so the placeholder stands in.
				Drawable drawable = asyncImageLoader.loadDrawable(((Map) items.get(position)).get("oneImageUrl").toString(),new DrawableTagCallback(this));
				if (drawable == null) {
					holder.imageView.setImageResource(R.drawable.no_goodimage);
				} else {
					holder.imageView.setImageDrawable(drawable);
				}
			} else {
				holder.imageView.setImageResource(R.drawable.no_goodimage);
			}

		} else {
			// 停用的商品以灰色显示
			holder.nameView.setTextColor(textColor_status0);
			holder.categoryView.setTextColor(textColor_status0);
			holder.priceView.setTextColor(textColor_status0);
			holder.imageView.setTag(((Map) items.get(position)).get("oneImageUrl").toString());
			if (!((Map) items.get(position)).get("oneImageUrl").toString().equals("")) {
				// Disabled rows pass a BitmapTagCallback. The drawable returned is cast to
				// BitmapDrawable and converted to greyscale before display.
				Drawable drawable = asyncImageLoader.loadDrawable(((Map) items.get(position)).get("oneImageUrl").toString(),new BitmapTagCallback(this));
				if (drawable == null) {
					// The placeholder is also decoded and greyed on each bind for disabled rows.
					holder.imageView.setImageBitmap(ImageUtils.toGrayscale(BitmapFactory.decodeResource(activity.getResources(),R.drawable.no_goodimage)));
				} else {
					holder.imageView.setImageBitmap(ImageUtils.toGrayscale(((BitmapDrawable)drawable).getBitmap()));
				}

			} else {
				holder.imageView.setImageBitmap(ImageUtils.toGrayscale(BitmapFactory.decodeResource(activity.getResources(),R.drawable.no_goodimage)));
			}

		}
		// The image is a square one ninth of HomeMenuConfig.screenWidth, with zero margins and
		// centred vertically; a 1080px-wide screen gives 120px.
		LinearLayout.LayoutParams priceLpms  = new LinearLayout.LayoutParams(HomeMenuConfig.screenWidth/9,HomeMenuConfig.screenWidth/9);
		priceLpms.setMargins(0,0,0,0);
		priceLpms.gravity=Gravity.CENTER_VERTICAL;
		holder.imageView.setLayoutParams(priceLpms);
		holder.nameView.setText((String)((Map) items.get(position)).get("name"));
		holder.categoryView.setText((String)((Map) items.get(position)).get("packingQuantity"));
		holder.priceView.setText((String)((Map) items.get(position)).get("salesGuidancePrice"));

		return convertView;
	}

}
