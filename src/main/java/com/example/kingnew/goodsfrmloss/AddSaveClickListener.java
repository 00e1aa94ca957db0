/*
 * Starts a save: disables saveButton so it cannot fire again mid-save, and runs an AddSaveTask,
 * which re-enables the button when it finishes.
 */
package com.example.kingnew.goodsfrmloss;

import android.view.View;

class AddSaveClickListener
        implements View.OnClickListener {

    final GoodsfrmlossAddActivity activity;

    AddSaveClickListener(GoodsfrmlossAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveButton.setEnabled(false);
        new AddSaveTask(this, activity).execute(new Object[0]);
    }
}
