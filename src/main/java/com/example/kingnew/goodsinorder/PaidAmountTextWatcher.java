/*
 * Resets only the paid field to total − discount − offset whenever the watched text changes,
 * leaving the bill display unchanged. An empty discount or a lone "." counts as 0. For example,
 * total 100 with offset 5 puts 95 in actualAmountEdit.
 */
package com.example.kingnew.goodsinorder;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

// 避免账单金额改变是引起的已付金额改变
class PaidAmountTextWatcher implements TextWatcher {

    final GoodsInorderActivity activity;

    PaidAmountTextWatcher(GoodsInorderActivity activity) {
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

        if (activity.discountAmountEdit.getText().toString().equals("") || activity.discountAmountEdit.getText().toString().equals(".")) {

            activity.actualAmountEdit.setText(ImageUtils.formatPrice(activity.totalAmount.subtract(new BigDecimal("0")).subtract(new BigDecimal(activity.offsetAmountText)).toString()));
        } else {

            activity.actualAmountEdit.setText(ImageUtils.formatPrice(activity.totalAmount.subtract(new BigDecimal(activity.discountAmountEdit.getText().toString())).subtract(new BigDecimal(activity.offsetAmountText)).toString()));
        }
    }
}
