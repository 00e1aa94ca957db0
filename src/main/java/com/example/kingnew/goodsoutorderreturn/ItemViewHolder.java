/*
 * Caches the views of one row of ReturnItemAdapter so that a recycled row is not searched with
 * findViewById again.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemViewHolder {
    final GoodsoutorderreturnActivity activity;
    public TextView nameView;
    public TextView unitView;
    public Button actionButton;
    public LinearLayout quantityLayout;
    public TextView quantityView;
    public TextView priceView;

    public ItemViewHolder(GoodsoutorderreturnActivity goodsoutorderreturnActivity) {
        activity = goodsoutorderreturnActivity;
    }
}
