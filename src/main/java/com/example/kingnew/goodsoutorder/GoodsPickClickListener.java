/*
 * Starts goods selection by clearing goodsList and forwarding any earlier goodsData under the
 * "goods" extra. It then opens GoodsitemSelectActivity with request code 3; "goods" is the same
 * key that ReturnResultClickListener sends back.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class GoodsPickClickListener implements View.OnClickListener {
    final GoodsoutorderActivity activity;

    GoodsPickClickListener(GoodsoutorderActivity activit){
        activity = activit;
    }

    @Override
    public void onClick(View v) {
        activity.goodsList = new ArrayList<>();
        Intent getgoods = new Intent(activity, GoodsitemSelectActivity.class);
        if(activity.goodsData!=null){
            getgoods.putExtra("goods", activity.goodsData);
        }
        activity.startActivityForResult(getgoods, 3);
    }
}
