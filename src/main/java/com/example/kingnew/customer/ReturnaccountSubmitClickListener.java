/*
 * Checks the repayment form before starting ReturnaccountSubmitTask. An amount must be entered, it
 * may not exceed formattedAccount, and the note may hold at most 50 characters. Each failed check
 * shows its own toast and stops the submission.
 */
package com.example.kingnew.customer;

import android.view.View;
import android.widget.Toast;

class ReturnaccountSubmitClickListener implements View.OnClickListener {
    final CustomerReturnaccountAddActivity activity;

    ReturnaccountSubmitClickListener(CustomerReturnaccountAddActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.amountInput.getText().toString().equals("") ||activity.amountInput.getText().toString().equals(".")){
            Toast.makeText(activity,"请输入还款金额", Toast.LENGTH_LONG).show();
            return;
        }
        // These values are compared as doubles here, unlike the BigDecimal checks in the amount
        // listeners.
        if (Double.parseDouble(activity.amountInput.getText().toString()) > Double.parseDouble(activity.formattedAccount)){
            Toast.makeText(activity, "还款金额应小于等于欠款金额", Toast.LENGTH_LONG).show();
            return;
        }
        if (activity.noteInput.length()>50){
            Toast.makeText(activity,"备注信息不能超过50个字",Toast.LENGTH_LONG).show();
            return;
        }
        new ReturnaccountSubmitTask(ReturnaccountSubmitClickListener.this, activity).execute();

    }
}
