/*
 * Groups the image, name, category and price views of one goods list row.
 */
package com.example.kingnew.goodsitem;

import android.widget.ImageView;
import android.widget.TextView;

class GoodsItemViewHolder {

    public ImageView imageView;
    public TextView nameView;
    public TextView categoryView;
    public TextView priceView;
}
