/*
 * Reformats the repayment amount field when it loses focus with text in it, and rejects amounts
 * above the owed balance. The text is first formatted as an integer or as a price, depending on
 * the field's input type, and then compared with formattedAccount. An amount that is larger is
 * replaced by formattedAccount, with the cursor placed at its end.
 */
package com.example.kingnew.customer;

import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

class ReturnaccountAmountFocusListener implements View.OnFocusChangeListener {
    final CustomerReturnaccountAddActivity activity;

    ReturnaccountAmountFocusListener(CustomerReturnaccountAddActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        String currentPrice = activity.amountInput.getText().toString();
        if ((!hasFocus) && !currentPrice.equals("")){
            // Integer-only input gets integer formatting.
            if (activity.amountInput.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                activity.amountInput.setText(ImageUtils.formatInteger(currentPrice));
            }else{
                activity.amountInput.setText(ImageUtils.formatPrice(currentPrice));
            }

            BigDecimal amount;
            try {
                // Parses the text as it was read before reformatting; unparsable text such as a
                // lone dot returns early, with only the formatting applied.
                amount = new BigDecimal(currentPrice);
            } catch (NumberFormatException e) {
                return;
            }
            BigDecimal account = new BigDecimal(activity.formattedAccount);

            // compareTo ignores scale, so 100.0 and 100 count as equal and the amount passes.
            if (amount.compareTo(account) > 0) {
                Toast.makeText(activity, "还款金额应小于等于欠款金额", Toast.LENGTH_LONG).show();
                activity.amountInput.setText(activity.formattedAccount);
                activity.amountInput.setSelection(activity.formattedAccount.length());
            }
        }

    }
}
