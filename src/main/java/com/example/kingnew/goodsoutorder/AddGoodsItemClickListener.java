/*
 * Validates the price and quantity fields of the item-add screen and, when they pass, packs the
 * chosen goods item into a JSON string for the caller. Checks run in order, and the first one that
 * fails shows a toast and stops. A zero price only warns and still lets the item through. The JSON
 * goes back under the "goodsitem" extra with RESULT_OK, and then the activity finishes.
 */
package com.example.kingnew.goodsoutorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.ImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddGoodsItemClickListener
  implements View.OnClickListener
{
  final GoodsoutitemaddActivity activity;

  AddGoodsItemClickListener(GoodsoutitemaddActivity goodsoutitemaddActivity)
  {
    activity = goodsoutitemaddActivity;
  }

  public void onClick(View view)
  {
    // Empty text and a lone "." are both rejected before parsing, because Double.parseDouble
    // throws on either.
    if (activity.priceEdit.getText().toString().equals("")) {
    	Toast.makeText(activity, "请输入价格", Toast.LENGTH_SHORT).show();
    }
    
    else if (activity.priceEdit.getText().toString().equals(".")) {
    	Toast.makeText(activity, "请输入价格", Toast.LENGTH_SHORT).show();
    }
    
    else if (activity.quantityEdit.getText().toString().equals("")) {
    	Toast.makeText(activity, "请输入数量", Toast.LENGTH_SHORT).show();
    }
    
    else if (activity.quantityEdit.getText().toString().equals(".")) {
    	Toast.makeText(activity, "请输入数量", Toast.LENGTH_SHORT).show();
    	
    } else if (Double.parseDouble(activity.quantityEdit.getText().toString()) == 0.0D) {
    	
    	Toast.makeText(activity, "商品数量不能为0", Toast.LENGTH_LONG).show();
    	
    } else {
      // A zero price shows a warning but does not return, so the item is still added.
      if (Double.parseDouble(activity.priceEdit.getText().toString()) == 0.0D) {
    	
    	Toast.makeText(activity, "所选商品单价为0", Toast.LENGTH_LONG).show();
      }
      try
      {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bagSale", activity.bagSaleToggle.isChecked());
        jsonObject.put("itemId", activity.goodsId);
        jsonObject.put("outUnit", activity.outUnitText.getText().toString());
        jsonObject.put("price", ImageUtils.formatPrice(activity.priceEdit.getText().toString()));
        // With no packing quantity the quantity goes through formatInteger; otherwise it goes
        // through formatPrice, like the price.
        if (activity.packingQuantity.equals(""))
          jsonObject.put("quantity", ImageUtils.formatInteger(activity.quantityEdit.getText().toString()));
        else
          jsonObject.put("quantity", ImageUtils.formatPrice(activity.quantityEdit.getText().toString()));
        // The type is fixed at 1 for every item this listener builds.
        jsonObject.put("type", 1);
        jsonObject.put("goodsname", activity.goodsName);
        jsonObject.put("packingQuantity", activity.packingQuantity);
        jsonObject.put("primaryUnit", activity.primaryUnit);
        jsonObject.put("accessoryUnit", activity.accessoryUnit);
        Intent intent = new Intent();
        intent.putExtra("goodsitem", jsonObject.toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
      }
      catch (JSONException e)
      {
        // If any put fails, no result is set and the activity stays open.
        Toast.makeText(activity, "添加商品失败", Toast.LENGTH_LONG).show();
      }
    }
  }
}
