/*
 * Resets the paid field to the bill, totalAmount − discount − offsetValue, on each text change,
 * without updating the bill view. For example, total 120, discount 20 and offsetValue 0 put 100,
 * formatted by ImageUtils.formatPrice, into the paid field.
 */
package com.example.kingnew.goodsoutorder;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

class PayableWatcher implements TextWatcher {
    final GoodsoutorderActivity activity;

    PayableWatcher(GoodsoutorderActivity activit){
        activity = activit;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String discountVal;
        // An empty or lone "." discount counts as 0, since BigDecimal cannot parse it.
        if (activity.discountEdit.getText().toString().equals("") || activity.discountEdit.getText().toString().equals(".")) {
            discountVal = "0";
        } else {
            discountVal = activity.discountEdit.getText().toString();
        }
        BigDecimal bill;
        bill = activity.totalAmount.subtract(new BigDecimal(discountVal));
        bill = bill.subtract(new BigDecimal(activity.offsetValue));
        activity.actualAmountEdit.setText(ImageUtils.formatPrice(bill.toString()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
