/*
 * Follows the same flow as SaveClickListener, but for saveAndAddButton. It uses handler message 2
 * (delayed 1500 ms after the arrears dialog when accountVal is above 0) and message 3 (sent at
 * once), so the two buttons never share a message code.
 */
package com.example.kingnew.goodsoutorder;

import android.view.View;

class SecondSaveClickListener implements View.OnClickListener {
    final GoodsoutorderActivity activity;

    SecondSaveClickListener(GoodsoutorderActivity activit){
        activity = activit;
    }
    @Override
    public void onClick(View v) {
        // Disabled first so repeat taps do nothing. It is re-enabled below only when
        // applyStatusBarStyle() returns true and nothing is queued.
        activity.saveAndAddButton.setEnabled(false);
        if(!activity.applyStatusBarStyle()){
            if(Double.parseDouble(activity.accountVal)>0){
                activity.showArrearsDialog();
                activity.handler.obtainMessage();
                activity.handler.removeMessages(2);
                activity.handler.sendEmptyMessageDelayed(2, 1500);
            }else{
                activity.handler.obtainMessage();
                activity.handler.removeMessages(3);
                activity.handler.sendEmptyMessage(3);
            }
        }else{
            activity.saveAndAddButton.setEnabled(true);
        }
    }
}
