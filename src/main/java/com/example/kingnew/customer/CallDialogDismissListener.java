/*
 * Click handler that closes the activity's shared call-confirmation dialog, reached through the
 * listener that built it.
 */
package com.example.kingnew.customer;

import android.view.View;

class CallDialogDismissListener implements View.OnClickListener {
    final CallNumberClickListener outer;

    CallDialogDismissListener(CallNumberClickListener outer){
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.activity.alertDialog.dismiss();
    }
}
