/*
 * Toggles a row of the return list. Pressing 退 opens the add-return screen for that goods item,
 * while pressing 取消 clears the row's return details and redraws the list with a new adapter.
 */
package com.example.kingnew.goodsinorderreturn;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

class ReturnButtonListener implements View.OnClickListener {
	final GoodsInOrderReturnActivity activity;
	int position;

	public ReturnButtonListener(GoodsInOrderReturnActivity activity, int p) {
		this.activity = activity;
		position = p;
	}

	@Override
	public void onClick(View v) {

		Button btn = (Button) v;
		if (btn.getText().toString().equals("退")) {
			btn.setText("取消");
			Intent intent = new Intent(activity, GoodsInReturnAddActivity.class);
			intent.putExtra("goodsmes", activity.returnItems.get(position).get("goodsmes"));
			intent.putExtra("position", position);
			intent.putExtra("buttontext", "取消");
			// Request code 3 is used. The item JSON, its position and the 取消 label go to the add
			// screen, which hands them back on confirm.
			activity.startActivityForResult(intent, 3);
		} else {
			btn.setText("退");
			// Blanking these fields and resetting buttontext makes the adapter hide the order line
			// and leave the row out of the total.
			activity.returnItems.get(position).put("outorderquantity", "");
			activity.returnItems.get(position).put("outorderprice", "");
			activity.returnItems.get(position).put("buttontext", "退");
			if (activity.returnItems.size() > 0) {
				activity.goodsItemLayout.setVisibility(View.VISIBLE);

				activity.adapter = new GoodsInOrderReturnAdapter(activity, activity);
				activity.goodsItemListView.setAdapter(activity.adapter);

				activity.adjustListViewHeight(activity.goodsItemListView);
			} else {
				activity.goodsItemLayout.setVisibility(View.GONE);
			}

		}

	}

}
