/*
 * Handles the cancel dialog's positive button by starting a CancelOrderTask, passing itself so the
 * task can reach the activity through the parent links.
 */
package com.example.kingnew.customer;

import android.view.View;

class ConfirmCancelClickListener implements View.OnClickListener{
    final CancelOrderDialogClickListener parent;
    ConfirmCancelClickListener(CancelOrderDialogClickListener parent){
        this.parent=parent;
    }
    @Override
    public void onClick(View v) {
        new CancelOrderTask(this,parent.activity).execute();
    }
}
