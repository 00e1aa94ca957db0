/*
 * Dismisses the owning fragment's dialog on any click of the view it is registered on, so that
 * dialog must already exist.
 */
package com.example.kingnew.status;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final OtherStatusFragment fragment;

    DismissClickListener(OtherStatusFragment otherStatusFragment) {
        this.fragment = otherStatusFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.fragment.dialog.dismiss();
    }
}
