/*
 * Toggles one row of the return list between chosen and not chosen. "退" opens
 * GoodsoutreturnaddActivity for that row's goods. "取消" clears the row's entered values and
 * rebuilds the list adapter.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

class ReturnButtonListener implements View.OnClickListener {
    final GoodsoutorderreturnActivity activity;
    int position;

    public ReturnButtonListener(GoodsoutorderreturnActivity goodsoutorderreturnActivity, int i) {
        activity = goodsoutorderreturnActivity;
        position = i;
    }

    @Override
    public void onClick(View v) {
        Button button = (Button) v;
        // The button's own text is the state: "退" means the row is not yet being returned.
        if (button.getText().toString().equals("退")) {
            button.setText("取消");
            Intent intent = new Intent(activity, GoodsoutreturnaddActivity.class);
            intent.putExtra("goodsmes", activity.returnItems.get(position).get("goodsmes"));
            intent.putExtra("position", position);
            intent.putExtra("buttontext", "取消");
            // The button shows "取消" at once, before any result comes back under request code 3.
            // The activity's result handling must restore it if the user backs out.
            activity.startActivityForResult(intent, 3);
        } else {
            button.setText("退");
            activity.returnItems.get(position).put("outorderquantity", "");
            activity.returnItems.get(position).put("outorderprice", "");
            activity.returnItems.get(position).put("buttontext", "退");
            // A new adapter is set instead of notifying the old one, so every row is redrawn and
            // the total is recalculated.
            activity.returnAdapter = new ReturnItemAdapter(activity, activity);
            activity.goodsItemListView.setAdapter(activity.returnAdapter);
            activity.setListViewHeight(activity.goodsItemListView);
        }
    }
}
