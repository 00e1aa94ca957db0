/*
 * Handles the cancel dialog's negative button by dismissing it, and leaves the dialog object on
 * the activity so the next click can reuse it.
 */
package com.example.kingnew.customer;

import android.view.View;

class DismissCancelDialogListener implements View.OnClickListener{
    final CancelOrderDialogClickListener parent;
    DismissCancelDialogListener(CancelOrderDialogClickListener parent){
        this.parent=parent;
    }
    @Override
    public void onClick(View v) {
        parent.activity.cancelDialog.dismiss();
    }
}
