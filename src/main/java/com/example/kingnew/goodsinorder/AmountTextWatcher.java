/*
 * Recalculates the bill whenever the watched text changes. The bill amount is total − discount −
 * offset. That value is written both to billAmountView and to actualAmountEdit, so the paid amount
 * is reset to the full bill. Then either the change or the credit is derived from those two
 * fields, depending on which layout is visible.
 */
package com.example.kingnew.goodsinorder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

// 账单金额改变及条目的显示
class AmountTextWatcher implements TextWatcher {

    final GoodsInorderActivity activity;

    AmountTextWatcher(GoodsInorderActivity activity) {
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

        // BigDecimal cannot parse an empty discount or a lone ".", so those two cases count as a
        // discount of 0. For example, total 100 and offset 5 give a bill of 95.
        if (activity.discountAmountEdit.getText().toString().equals("") || activity.discountAmountEdit.getText().toString().equals(".")) {

            activity.billAmountView.setText(ImageUtils.formatPrice(activity.totalAmount.subtract(new BigDecimal("0")).subtract(new BigDecimal(activity.offsetAmountText)).toString()));
            activity.actualAmountEdit.setText(ImageUtils.formatPrice(activity.totalAmount.subtract(new BigDecimal("0")).subtract(new BigDecimal(activity.offsetAmountText)).toString()));
        } else {

            // For example, total 100, discount "10" and offset "5" give 100 − 10 − 5 = 85 in both
            // the bill field and the paid field.
            activity.billAmountView.setText(ImageUtils.formatPrice(activity.totalAmount.subtract(new BigDecimal(activity.discountAmountEdit.getText().toString())).subtract(new BigDecimal(activity.offsetAmountText)).toString()));
            activity.actualAmountEdit.setText(ImageUtils.formatPrice(activity.totalAmount.subtract(new BigDecimal(activity.discountAmountEdit.getText().toString())).subtract(new BigDecimal(activity.offsetAmountText)).toString()));
        }

        if (!activity.billAmountView.getText().toString().equals("") && !activity.billAmountView.getText().toString().equals(".")) {

            // Change is paid − bill and credit is bill − paid. Right after the reset above, both
            // fields hold the same value, so the visible one shows zero.
            if (activity.giveChangeAmountLayout.getVisibility() == View.VISIBLE) {
                activity.giveChangeAmountView.setText(ImageUtils.formatPrice(new BigDecimal(activity.actualAmountEdit.getText().toString()).subtract(new BigDecimal(activity.billAmountView.getText().toString())).toString()));
            } else {
                activity.creditAmountView.setText(ImageUtils.formatPrice(new BigDecimal(activity.billAmountView.getText().toString()).subtract(new BigDecimal(activity.actualAmountEdit.getText().toString())).toString()));
            }
        }
    }
}
