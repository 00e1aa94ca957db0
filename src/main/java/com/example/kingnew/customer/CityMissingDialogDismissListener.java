/*
 * Closes the activity's cityMissingDialog when its button is clicked; the dialog must already
 * exist, because it is used directly.
 */
package com.example.kingnew.customer;

import android.view.View;

class CityMissingDialogDismissListener implements View.OnClickListener{
    final CustomerAddActivity activity;
    CityMissingDialogDismissListener(CustomerAddActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.cityMissingDialog.dismiss();
    }
}
