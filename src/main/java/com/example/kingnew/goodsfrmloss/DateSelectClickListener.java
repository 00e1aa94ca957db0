/*
 * Click handler for GoodsfrmlossAddActivity that launches DataTimeSelect for a result. It holds no
 * state beyond the activity reference.
 */
package com.example.kingnew.goodsfrmloss;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.DataTimeSelect;

class DateSelectClickListener implements View.OnClickListener {
	final GoodsfrmlossAddActivity activity;

	DateSelectClickListener(GoodsfrmlossAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the date picker. The result returns to the activity under request code 2.
		Intent intent = new Intent(activity, DataTimeSelect.class);
		activity.startActivityForResult(intent, 2);
	}
}
