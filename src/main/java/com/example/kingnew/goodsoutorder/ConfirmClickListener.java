/*
 * Moves on from goods selection. When at least one item is selected, the selected values are
 * packed into a JSON array string and passed as the "goods" extra to GoodsoutaddlistActivity;
 * otherwise a toast is shown and nothing is launched.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.Set;

import org.json.JSONArray;

class ConfirmClickListener implements View.OnClickListener {
    final GoodsitemSelectActivity activity;

    ConfirmClickListener(GoodsitemSelectActivity activit){
        activity = activit;
    }
    @Override
    public void onClick(View v) {
        if(activity.selectedItems.size() >0){
            Intent intent_to_orderadd = new Intent(activity, GoodsoutaddlistActivity.class);
            // Rebuilt from scratch on each click, so it matches the current selection exactly.
            activity.selectedGoodsArray = new JSONArray();
            for (String key : (Set<String>) activity.selectedItems.keySet()){
                activity.selectedGoodsArray.put(activity.selectedItems.get(key));
            }
            intent_to_orderadd.putExtra("goods", activity.selectedGoodsArray.toString());
            // Request code 2; ItemClickListener uses 1 on this same activity.
            activity.startActivityForResult(intent_to_orderadd, 2);
        }else{
            Toast.makeText(activity, "还没有选择商品", Toast.LENGTH_SHORT).show();
        }
    }
}
