/*
 * Checks the price and quantity typed in GoodsoutreturnaddActivity and sends the line back as a
 * JSON "goodsoutmes" extra, together with the list position. Each failed check shows a toast and
 * keeps the screen open.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class SaveClickListener implements View.OnClickListener {
    final GoodsoutreturnaddActivity activity;

    SaveClickListener(GoodsoutreturnaddActivity goodsoutreturnaddActivity) {
        activity = goodsoutreturnaddActivity;
    }

    @Override
    public void onClick(View v) {
        // An empty field or a lone "." is treated as missing, which also keeps the parse calls
        // from failing.
        if (!activity.priceEdit.getText().toString().equals("") && !activity.priceEdit.getText().toString().equals(".")) {
            if (!activity.quantityEdit.getText().toString().equals("") && !activity.quantityEdit.getText().toString().equals(".")) {
                // The check order is: above the sold quantity, then zero. With a sale of 5, typing
                // 6 is rejected and typing 5 is accepted.
                if (Double.parseDouble(activity.quantityEdit.getText().toString()) > activity.saleQuantity) {
                    Toast.makeText(activity, "退货数量不能大于销售数量", Toast.LENGTH_LONG).show();
                } else {
                    if (Double.parseDouble(activity.quantityEdit.getText().toString()) == 0) {
                        Toast.makeText(activity, "退货数量不能为0", Toast.LENGTH_LONG).show();
                    } else {
                        // A zero price only shows a warning. The save still goes ahead.
                        if (Double.parseDouble(activity.priceEdit.getText().toString()) == 0) {
                            Toast.makeText(activity, "所选商品单价为0", Toast.LENGTH_LONG).show();
                        }
                        try {
                            JSONObject result = new JSONObject();
                            result.put("itemId", activity.itemId);
                            result.put("outUnit", activity.outUnitView.getText().toString());
                            result.put("price", activity.priceEdit.getText().toString());
                            result.put("quantity", activity.quantityEdit.getText().toString());
                            // type is always 1 here.
                            result.put("type", 1);
                            result.put("goodsname", activity.goodsName);
                            // buttontext comes from the launching intent, so the caller gets back
                            // the label that the row should show.
                            result.put("buttontext", activity.buttonText);
                            Intent backIntent = new Intent();
                            backIntent.putExtra("goodsoutmes", result.toString());
                            backIntent.putExtra("position", activity.position);
                            activity.setResult(Activity.RESULT_OK, backIntent);
                            // Cleared before finish so that finish() does not overwrite this
                            // result with "backnull".
                            activity.nullResult = false;
                            activity.finish();
                        } catch (JSONException e) {
                            Toast.makeText(activity, "添加商品失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else {
                Toast.makeText(activity, "请输入数量", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "请输入单价", Toast.LENGTH_LONG).show();
        }
    }
}
