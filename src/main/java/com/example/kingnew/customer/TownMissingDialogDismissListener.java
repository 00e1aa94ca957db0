/*
 * Closes the activity's townMissingDialog when its button is clicked; the dialog must already have
 * been created.
 */
package com.example.kingnew.customer;

import android.view.View;

class TownMissingDialogDismissListener implements View.OnClickListener{
    final CustomerAddActivity activity;
    TownMissingDialogDismissListener(CustomerAddActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.townMissingDialog.dismiss();
    }
}
