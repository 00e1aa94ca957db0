/*
 * Recomputes the bill as totalAmount − discount − offsetValue on each text change and writes it to
 * the bill view and the paid field. It then keeps the bill view from showing a negative value.
 */
package com.example.kingnew.goodsoutorder;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

class NegativeClampWatcher implements TextWatcher {
    final GoodsoutorderActivity activity;

    NegativeClampWatcher(GoodsoutorderActivity activit){
        activity = activit;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String discountVal;
        // An empty or "." discount counts as 0, since BigDecimal cannot parse either.
        if(activity.discountEdit.getText().toString().equals("") || activity.discountEdit.getText().toString().equals(".")){
            discountVal = "0";
        }else{
            discountVal = activity.discountEdit.getText().toString();
        }
        BigDecimal bill;
        bill = activity.totalAmount.subtract(new BigDecimal(discountVal));
        bill = bill.subtract(new BigDecimal(activity.offsetValue));
        activity.billAmountView.setText(ImageUtils.formatPrice(bill.toString()));
        activity.actualAmountEdit.setText(ImageUtils.formatPrice(bill.toString()));
        // The bill amount is never shown below zero
        if(new BigDecimal(activity.billAmountView.getText().toString()).compareTo(new BigDecimal(0))<0){
            activity.billAmountView.setText("0");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
