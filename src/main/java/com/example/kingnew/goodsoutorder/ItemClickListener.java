/*
 * Handles a tap on a goods row and takes one of two paths set by returnGoods. It either hands the
 * row's item data straight back as the result or opens GoodsoutitemaddActivity for it.
 */
package com.example.kingnew.goodsoutorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsitemSelectActivity activity;

    ItemClickListener(GoodsitemSelectActivity activit){
        activity = activit;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's "itemmes" value is a JSON string; only its itemId is read from it here.
        String goodsmess = ((Map<String, Object>)activity.rightItems.get(position)).get("itemmes").toString();
        if(activity.returnGoods){
            Intent backdata = new Intent();
            backdata.putExtra("goodmes", goodsmess);
            activity.setResult(Activity.RESULT_OK, backdata);
            activity.finish();
        }else{
            Intent addgoods = new Intent(activity, GoodsoutitemaddActivity.class);
            addgoods.putExtra("itemsmess", goodsmess);
            addgoods.putExtra("comefromgoodsin", activity.fromGoodsIn);
            try {
                // If this itemId is already selected, its stored value is passed as
                // "goodsshuliang". A JSON failure shows a toast, but the screen still opens
                // without that extra.
                if(activity.selectedItems.containsKey(new JSONObject(goodsmess).getString("itemId"))){
                    addgoods.putExtra("goodsshuliang", (String)activity.selectedItems.get(new JSONObject(goodsmess).getString("itemId")));
                }
            }catch (JSONException e){
                Toast.makeText(activity, "商品信息错误", Toast.LENGTH_LONG).show();
            }
            activity.startActivityForResult(addgoods, 1);
        }
    }
}
