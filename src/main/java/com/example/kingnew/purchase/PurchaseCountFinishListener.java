/*
 * Closes the account detail screen on click without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.example.kingnew.purchase;

import android.view.View;

class PurchaseCountFinishListener implements View.OnClickListener {
    final PurchaseCountActivity activity;
    
    PurchaseCountFinishListener(PurchaseCountActivity purchasecountactivity)
    {
        activity = purchasecountactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
