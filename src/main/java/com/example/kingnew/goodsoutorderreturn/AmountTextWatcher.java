/*
 * Keeps the refund total in step with the arrears offset the user types. On each text change it
 * reads the offset field, the customer's outstanding balance and the order total from
 * GoodsoutorderreturnActivity. It writes the total minus the offset into totalAmountReturnView. An
 * offset above either limit is rejected with a toast and cleared, and the full total is shown
 * again.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import java.math.BigDecimal;

class AmountTextWatcher implements TextWatcher {
    final GoodsoutorderreturnActivity activity;

    AmountTextWatcher(GoodsoutorderreturnActivity goodsoutorderreturnActivity) {
        activity = goodsoutorderreturnActivity;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // An empty field or a lone "." cannot be parsed by BigDecimal, so both count as no offset.
        if (!activity.offsetArrearsEdit.getText().toString().equals("") && !activity.offsetArrearsEdit.getText().toString().equals(".")) {
            // First limit is the offset against goodsOutAccount. With goodsOutAccount 50 and total
            // 80, an offset of 60 is cleared, while 30 gives a refund of 80 - 30 = 50.
            if (new BigDecimal(activity.offsetArrearsEdit.getText().toString())
                    .subtract(new BigDecimal(activity.goodsOutAccountView.getText().toString())).compareTo(new BigDecimal(0)) > 0) {
                Toast.makeText(activity, "冲抵欠款应小于等于客户历史欠款", Toast.LENGTH_LONG).show();
                activity.offsetArrearsEdit.setText("");
                activity.totalAmountReturnView.setText(new BigDecimal(activity.totalAmountView.getText().toString()).subtract(new BigDecimal("0")).toString());
            } else {
                // Second limit is against the order total. With total 80 and goodsOutAccount 100,
                // an offset of 90 is cleared.
                if (new BigDecimal(activity.offsetArrearsEdit.getText().toString()).subtract(new BigDecimal(activity.totalAmountView.getText().toString())).compareTo(new BigDecimal(0)) > 0) {
                    Toast.makeText(activity, "冲抵欠款应小于等于退款总金额", Toast.LENGTH_LONG).show();
                    activity.offsetArrearsEdit.setText("");
                    activity.totalAmountReturnView.setText(new BigDecimal(activity.totalAmountView.getText().toString()).subtract(new BigDecimal("0")).toString());
                } else {
                    activity.totalAmountReturnView.setText(new BigDecimal(activity.totalAmountView.getText().toString())
                            .subtract(new BigDecimal(activity.offsetArrearsEdit.getText().toString())).toString());
                }
            }
        } else {
            activity.totalAmountReturnView.setText(new BigDecimal(activity.totalAmountView.getText().toString()).subtract(new BigDecimal("0")).toString());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
