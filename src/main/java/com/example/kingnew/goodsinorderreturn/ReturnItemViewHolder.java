/*
 * Caches the views of one return-list row, stored as the row view's tag, so the adapter can rebind
 * a recycled row without looking the views up again.
 */
package com.example.kingnew.goodsinorderreturn;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ReturnItemViewHolder {
	public TextView nameText;
	public TextView unitText;
	public Button actionButton;
	public LinearLayout orderLayout;
	public TextView quantityText;
	public TextView priceText;
	
	final GoodsInOrderReturnActivity activity;
	public ReturnItemViewHolder(GoodsInOrderReturnActivity activity) {
		super();
		this.activity = activity;
	}

}
