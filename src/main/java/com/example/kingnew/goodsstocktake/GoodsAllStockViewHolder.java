/*
 * Holds the four views of one stock row so a recycled row can be refilled without looking them up
 * again.
 */
package com.example.kingnew.goodsstocktake;

import android.widget.ImageView;
import android.widget.TextView;

class GoodsAllStockViewHolder {
	public ImageView goodsImage;
	public TextView nameText;
	public TextView packingText;
	public TextView priceText;

}
