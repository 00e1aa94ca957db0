/*
 * Checks the repayment amount after every edit, clamps it to the owed balance in formattedAccount
 * and warns with a toast.
 */
package com.example.kingnew.customer;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import java.math.BigDecimal;

class ReturnaccountAmountWatcher implements TextWatcher {
    final CustomerReturnaccountAddActivity activity;


    ReturnaccountAmountWatcher(CustomerReturnaccountAddActivity activity){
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

        // Empty text and a lone dot are skipped because BigDecimal cannot parse them, and both
        // appear while the user is still typing a number.
        if (activity.amountInput.getText().toString().equals("") ||activity.amountInput.getText().toString().equals(".")){
            return;
        }
        BigDecimal amount = new BigDecimal(activity.amountInput.getText().toString());
        BigDecimal account = new BigDecimal(activity.formattedAccount);
        if (amount.compareTo(account)>0){
            Toast.makeText(activity, "还款金额应小于等于欠款金额", Toast.LENGTH_LONG).show();
            // setText fires this watcher again, but the new text equals the balance, so that
            // second pass ends without another change.
            activity.amountInput.setText(activity.formattedAccount);
            // Puts the cursor after the clamped text, for example at position 6 for 250.00.
            activity.amountInput.setSelection(activity.formattedAccount.length());
            return;
        }
    }
}
