/*
 * Recalculates change or credit when the paid amount or the bill amount is edited, without
 * touching the bill or paid fields themselves. Only one result is written, chosen by whether the
 * change layout is visible. With no bill amount (empty or ".") nothing is done.
 */
package com.example.kingnew.goodsinorder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

// 账单金额改变及条目的显示
class DifferenceTextWatcher implements TextWatcher {

    final GoodsInorderActivity activity;

    DifferenceTextWatcher(GoodsInorderActivity activity) {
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

        if (!activity.billAmountView.getText().toString().equals("") && !activity.billAmountView.getText().toString().equals(".")) {

            // A paid field that is empty, or holds only "-", "." or "-.", counts as 0 because
            // BigDecimal cannot parse it. Then change becomes −bill and credit becomes bill, e.g.
            // bill 85 gives change −85 or credit 85.
            if (activity.actualAmountEdit.getText().toString().equals("") || activity.actualAmountEdit.getText().toString().equals("-") || activity.actualAmountEdit.getText().toString().equals(".")
                    || activity.actualAmountEdit.getText().toString().equals("-.")) {

                if (activity.giveChangeAmountLayout.getVisibility() == View.VISIBLE) {
                    activity.giveChangeAmountView.setText(ImageUtils.formatPrice(new BigDecimal("0").subtract(new BigDecimal(activity.billAmountView.getText().toString())).toString()));
                } else {
                    activity.creditAmountView.setText(ImageUtils.formatPrice(new BigDecimal(activity.billAmountView.getText().toString()).subtract(new BigDecimal("0")).toString()));
                }
            } else {

                // For example, paid 100 and bill 85 give change 15. With the change row hidden,
                // paid 60 and bill 85 give credit 25.
                if (activity.giveChangeAmountLayout.getVisibility() == View.VISIBLE) {
                    activity.giveChangeAmountView.setText(ImageUtils.formatPrice(new BigDecimal(activity.actualAmountEdit.getText().toString()).subtract(new BigDecimal(activity.billAmountView.getText().toString())).toString()));
                } else {
                    activity.creditAmountView.setText(ImageUtils.formatPrice(new BigDecimal(activity.billAmountView.getText().toString()).subtract(new BigDecimal(activity.actualAmountEdit.getText().toString())).toString()));
                }
            }
        }
    }
}
