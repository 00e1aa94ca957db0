/*
 * Submits the same goods-in account request as SubmitAccountAndFinishListener but keeps the form
 * open for another entry, clearing it after a successful call.
 */
package com.example.kingnew.purchase;

import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONObject;

/***
 * 提交表单，并停留在当前activity
 */
class SubmitAccountListener implements View.OnClickListener {
    final PurchaseCountAddActivity activity;
    
    SubmitAccountListener(PurchaseCountAddActivity purchasecountaddactivity)
    {
        this.activity =purchasecountaddactivity;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("groupId", HomeMenuConfig.groupId);
            jsonobject.put("orderId", 0);
            jsonobject.put("supplierId", activity.userId);
            jsonobject.put("supplierName", activity.supplierNameView.getText().toString());
            jsonobject.put("accountAmount", activity.amountField.getText().toString());
            // Position plus one gives the type code, so position 3 sends type 4.
            jsonobject.put("accountType", activity.accountTypeSpinner.getSelectedItemPosition() + 1);
            // Drops the millisecond part, so 1999 ms sends 1.
            jsonobject.put("accountDate", activity.timestamp / 1000L);
            jsonobject.put("note", activity.noteField.getText().toString());
            jsonobject.put("serviceContext", "{}");
            HomeMenuConfig.apiClient.invoke("goodsinaccount", "add-goods-in-account", jsonobject);
            // Clearing only after invoke returns keeps the typed values if the call throws, so the
            // user can retry.
            activity.clearForm();
            Toast.makeText(activity, "\u6DFB\u52A0\u6210\u529F", Toast.LENGTH_LONG).show();
        }
        catch(Exception exception)
        {
            Toast.makeText(activity, "\u6DFB\u52A0\u5931\u8D25", Toast.LENGTH_LONG).show();
        }
    }
}
