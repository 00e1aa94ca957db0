/*
 * Click listener that only closes the activity's update dialog, which it reaches through the
 * owning dialog listener's activity field.
 */
package com.example.kingnew.user;

import android.view.View;

/**
 * Dismisses the activity's dialog on click.
 */
class DismissDialogListener implements View.OnClickListener {
    final KingNewAboutDialogClickListener owner;

    DismissDialogListener(KingNewAboutDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.activity.updateDialog.dismiss();
    }
}
