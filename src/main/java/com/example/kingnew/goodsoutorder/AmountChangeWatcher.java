/*
 * Recomputes the bill on each text change as totalAmount − discount − offsetValue. The result goes
 * to both the bill view and the paid field, and the change or credit figure is then worked out
 * from those two views. It reads and writes the activity's fields directly and keeps no state of
 * its own.
 */
package com.example.kingnew.goodsoutorder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

class AmountChangeWatcher implements TextWatcher {
    final GoodsoutorderActivity activity;

    AmountChangeWatcher(GoodsoutorderActivity activit){
        activity = activit;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String discountVal;
        // An empty or lone "." discount cannot be parsed by BigDecimal, so it counts as 0; e.g.
        // total 100, discount "" and offsetValue 5 give a bill of 95.
        if(activity.discountEdit.getText().toString().equals("") || activity.discountEdit.getText().toString().equals(".")){
            discountVal = "0";
        }else{
            discountVal = activity.discountEdit.getText().toString();
        }
        BigDecimal bill;
        bill = activity.totalAmount.subtract(new BigDecimal(discountVal));
        bill = bill.subtract(new BigDecimal(activity.offsetValue));
        activity.billAmountView.setText(ImageUtils.formatPrice(bill.toString()));
        // The paid field is reset to the bill, so right after this the change works out to 0 and
        // the credit to 0.
        activity.actualAmountEdit.setText(ImageUtils.formatPrice(bill.toString()));
        if(!activity.billAmountView.getText().toString().equals("") && !activity.billAmountView.getText().toString().equals(".")) {
            if (activity.giveChangeLayout.getVisibility() == View.VISIBLE) {
                activity.giveChangeView.setText(ImageUtils.formatPrice(new BigDecimal(activity.actualAmountEdit.getText()
                        .toString()).subtract(new BigDecimal(activity.billAmountView.getText()
                        .toString())).toString()));
            } else {
                // Credit is only worked out when the change row is hidden: a hidden credit row is
                // forced to "0.00", otherwise credit = bill − paid.
                if (activity.creditAmountLayout.getVisibility() == View.GONE) {
                    activity.creditAmountView.setText("0.00");
                } else {
                    activity.creditAmountView.setText(ImageUtils.formatPrice(new BigDecimal(activity.billAmountView.getText()
                            .toString()).subtract(new BigDecimal(activity.actualAmountEdit.getText()
                            .toString())).toString()));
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
