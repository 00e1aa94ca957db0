/*
 * Recalculates the bill as total − discount − offset when the watched text changes, and also
 * resets the paid field to that amount. If the bill comes out below zero, only billAmountView is
 * overwritten with "0". The paid field keeps the negative value.
 */
package com.example.kingnew.goodsinorder;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

// 账单金额改变避免账单金额为负数
class NegativeAmountTextWatcher implements TextWatcher {

    final GoodsInorderActivity activity;

    NegativeAmountTextWatcher(GoodsInorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // An empty discount or a lone "." counts as 0, because BigDecimal cannot parse either one.
        if (activity.discountAmountEdit.getText().toString().equals("") || activity.discountAmountEdit.getText().toString().equals(".")) {

            activity.billAmountView.setText(ImageUtils.formatPrice(activity.totalAmount.subtract(new BigDecimal("0")).subtract(new BigDecimal(activity.offsetAmountText)).toString()));
            activity.actualAmountEdit.setText(ImageUtils.formatPrice(activity.totalAmount.subtract(new BigDecimal("0")).subtract(new BigDecimal(activity.offsetAmountText)).toString()));
        } else {

            activity.billAmountView.setText(ImageUtils.formatPrice(activity.totalAmount.subtract(new BigDecimal(activity.discountAmountEdit.getText().toString())).subtract(new BigDecimal(activity.offsetAmountText)).toString()));
            activity.actualAmountEdit.setText(ImageUtils.formatPrice(activity.totalAmount.subtract(new BigDecimal(activity.discountAmountEdit.getText().toString())).subtract(new BigDecimal(activity.offsetAmountText)).toString()));
        }

        // The check parses the text that was just written. For example, total 20, discount 30 and
        // offset 0 give −10, so the bill shows "0" while the paid field still holds −10.
        if ((new BigDecimal(activity.billAmountView.getText().toString())).compareTo(new BigDecimal(0)) < 0) {
            activity.billAmountView.setText("0");
        }
    }
}
