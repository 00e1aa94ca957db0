/*
 * Submits a new goods-in account from the add form and, on success, returns to the account list.
 * It builds the request from the form's fields and sends it to the add-goods-in-account service.
 * The success branch sets RESULT_OK with issuccess true before finishing; any exception leaves the
 * form open with a failure toast.
 */
package com.example.kingnew.purchase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONObject;

/***
 * 提交表单并关闭当前activity
 */
class SubmitAccountAndFinishListener implements View.OnClickListener {
    SubmitAccountAndFinishListener(PurchaseCountAddActivity activity)
    {
    	this.activity = activity;
    }



    @Override
    public void onClick(View view)
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupId", HomeMenuConfig.groupId);
            jsonObject.put("orderId", 0);
            jsonObject.put("supplierId", activity.userId);
            jsonObject.put("supplierName", activity.supplierNameView.getText().toString());
            jsonObject.put("accountAmount", activity.amountField.getText().toString());
            // The spinner position is shifted by one to get the account type code, so position 0
            // sends type 1, matching the codes 1 to 4 used on the list.
            jsonObject.put("accountType", activity.accountTypeSpinner.getSelectedItemPosition() + 1);
            // Integer division turns milliseconds into whole seconds, so 90500 becomes 90.
            jsonObject.put("accountDate", activity.timestamp / 1000L);
            jsonObject.put("note", activity.noteField.getText().toString());
            jsonObject.put("serviceContext", "{}");
            HomeMenuConfig.apiClient.invoke("goodsinaccount", "add-goods-in-account", jsonObject);
            Intent intent = new Intent();
            intent.putExtra("issuccess", true);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            Toast.makeText(activity, "添加成功", Toast.LENGTH_LONG).show();
        }
        catch(Exception exception)
        {
            Toast.makeText(activity, "添加失败", Toast.LENGTH_LONG).show();
        }
    }

    final PurchaseCountAddActivity activity;
}
