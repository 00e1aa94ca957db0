/*
 * Starts a save from the order form through the activity's handler, after disabling the save
 * button so repeat taps do nothing. When applyStatusBarStyle() returns true, nothing is queued and
 * the button is turned back on.
 */
package com.example.kingnew.goodsoutorder;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final GoodsoutorderActivity activity;

    SaveClickListener(GoodsoutorderActivity activit){
        activity = activit;
    }
    @Override
    public void onClick(View v) {
        activity.saveButton.setEnabled(false);
        if(!activity.applyStatusBarStyle()){
            // A positive accountVal first shows the arrears dialog and delays message 0 by 1500
            // ms; otherwise message 1 is sent at once. removeMessages leaves at most one pending
            // message of each kind.
            if(Double.parseDouble(activity.accountVal)>0){
                activity.showArrearsDialog();
                activity.handler.obtainMessage();
                activity.handler.removeMessages(0);
                activity.handler.sendEmptyMessageDelayed(0, 1500);
            }else{
                activity.handler.obtainMessage();
                activity.handler.removeMessages(1);
                activity.handler.sendEmptyMessage(1);
            }
        }else{
            activity.saveButton.setEnabled(true);
        }
    }
}
