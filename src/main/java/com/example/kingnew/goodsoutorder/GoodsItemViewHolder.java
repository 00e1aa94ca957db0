/*
 * Caches one goods row's views so GoodsoutItemAdapter finds them once per inflated row.
 */
package com.example.kingnew.goodsoutorder;

import android.widget.Button;
import android.widget.TextView;

class GoodsItemViewHolder {
  Button deleteButton;
  TextView nameView;
  TextView priceView;
  TextView unitView;
}
