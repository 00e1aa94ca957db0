/*
 * Starts a save-and-add: disables saveAndAddButton and runs an AddSecondTask, which re-enables the
 * button once submit has returned.
 */
package com.example.kingnew.goodsfrmloss;

import android.view.View;

class AddSecondClickListener
        implements View.OnClickListener {

    final GoodsfrmlossAddActivity activity;

    AddSecondClickListener(GoodsfrmlossAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveAndAddButton.setEnabled(false);
        new AddSecondTask(this, activity).execute(new Object[0]);
    }
}
