/*
 * Keeps the change and credit figures in step with the paid amount. On each text change it
 * compares the paid field with the bill view. It writes change (paid − bill) when the change row
 * is visible, credit (bill − paid) when only the credit row is visible, and "0.00" otherwise. It
 * never writes to the bill view or the paid field.
 */
package com.example.kingnew.goodsoutorder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

class PaidAmountWatcher implements TextWatcher {
    final GoodsoutorderActivity activity;

    PaidAmountWatcher(GoodsoutorderActivity activit){
        activity = activit;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty or "." bill cannot be parsed, so nothing is updated until the bill has a value.
        if(activity.billAmountView.getText()
                .toString().equals("") || activity.billAmountView.getText().toString().equals(".")){

        }else{
            // An empty, "-", "." or "-." paid field is partial input and counts as zero, so change
            // shows the bill negated, e.g. -85.00, and credit shows the full bill.
            if(activity.actualAmountEdit.getText().toString().equals("") || activity.actualAmountEdit.getText().toString().equals("-")
                    || activity.actualAmountEdit.getText().toString().equals(".")
                    || activity.actualAmountEdit.getText().toString().equals("-.")){
                if(activity.giveChangeLayout.getVisibility() == View.VISIBLE){
                    activity.giveChangeView.setText(ImageUtils.formatPrice(new BigDecimal("0").subtract(new BigDecimal(activity.billAmountView.getText()
                            .toString())).toString()));
                }else{
                    if(activity.creditAmountLayout.getVisibility() == View.GONE){
                        activity.creditAmountView.setText("0.00");
                    }else {
                        activity.creditAmountView.setText(ImageUtils.formatPrice(new BigDecimal(activity.billAmountView.getText()
                                .toString()).subtract(new BigDecimal("0")).toString()));
                    }
                }
            }else{
                // Change takes priority over credit; e.g. paid 100 against a bill of 85 gives
                // change of 15 before formatting.
                if(activity.giveChangeLayout.getVisibility() == View.VISIBLE){
                    activity.giveChangeView.setText(ImageUtils.formatPrice(new BigDecimal(activity.actualAmountEdit.getText()
                            .toString()).subtract(new BigDecimal(activity.billAmountView.getText()
                            .toString())).toString()));
                }else{
                    if(activity.creditAmountLayout.getVisibility() == View.GONE){
                        activity.creditAmountView.setText("0.00");
                    }else {
                        // Credit is what is still owed, e.g. bill 85 and paid 50 give 35; a paid
                        // amount above the bill gives a negative credit.
                        activity.creditAmountView.setText(ImageUtils.formatPrice(new BigDecimal(activity.billAmountView.getText()
                                .toString()).subtract(new BigDecimal(activity.actualAmountEdit.getText()
                                .toString())).toString()));
                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
