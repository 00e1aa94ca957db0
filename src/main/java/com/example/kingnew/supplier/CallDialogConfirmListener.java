/*
 * Dismisses the shared call dialog kept on the message activity, reached through the
 * CallDialogClickListener that built it.
 */
package com.example.kingnew.supplier;

import android.view.View;

class CallDialogConfirmListener implements View.OnClickListener {
    final CallDialogClickListener callDialog;

    CallDialogConfirmListener(CallDialogClickListener callDialog) {
        this.callDialog = callDialog;
    }

    @Override
    public void onClick(View v) {
        this.callDialog.activity.dialog.dismiss();
    }
}
