/*
 * Handles the revoke dialog's buttons. On the positive button it sends the account id with status
 * 0 to the goods-in-account status service, then reports success back to the caller and closes the
 * screen.
 */
package com.example.kingnew.purchase;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONObject;

class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
    final PurchaseCountActivity activity;

    CancelOrderConfirmListener(PurchaseCountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        switch (n) {
            // -1 is DialogInterface.BUTTON_POSITIVE; the negative button (-2) falls through to
            // default and does nothing.
            case -1:
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("accountId", this.activity.accountId);
                    jsonObject.put("status", 0);
                    HomeMenuConfig.apiClient.invoke("goodsinaccount",
                            "update-goods-in-account-status", jsonObject);
                    Toast toast = Toast.makeText(this.activity, "\u64A4\u9500\u6210\u529F", Toast.LENGTH_LONG);
                    toast.show();
                    Intent intent = new Intent();
                    intent.putExtra("issuccess", true);
                    // The list screen opens this screen with request code 1, so this RESULT_OK
                    // with issuccess true tells it the revoke went through.
                    this.activity.setResult(Activity.RESULT_OK, intent);
                    this.activity.finish();
                    return;
                } catch (Exception ex) {
                    Toast toast = Toast.makeText(this.activity, "\u64A4\u9500\u5931\u8D25", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
            default:
            	break;
        }

    }
}
