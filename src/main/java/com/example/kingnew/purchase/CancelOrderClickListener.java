/*
 * Asks the user to confirm before an order is revoked, by showing a two-button alert dialog on the
 * detail screen.
 */
package com.example.kingnew.purchase;

import android.app.AlertDialog;
import android.view.View;

class CancelOrderClickListener implements View.OnClickListener {
    final PurchaseCountActivity activity;
    
    CancelOrderClickListener(PurchaseCountActivity purchasecountactivity)
    {
        activity = purchasecountactivity;
    }

    @Override
    public void onClick(View view)
    {
        AlertDialog alertdialog = (new AlertDialog.Builder(activity)).create();
        alertdialog.setTitle("\u63D0\u793A");
        alertdialog.setMessage("\u4F60\u786E\u5B9A\u64A4\u9500\u8BE5\u5355\uFF1F");
        // Both buttons share the activity's confirmDialogListener, which tells them apart by the
        // button code it receives; only the positive one acts.
        alertdialog.setButton("\u786E\u5B9A", activity.confirmDialogListener);
        alertdialog.setButton2("\u53D6\u6D88", activity.confirmDialogListener);
        alertdialog.show();
    }
}
