/*
 * Click handler that finishes the given PhotoSelect screen, whichever view was clicked.
 */
package com.example.kingnew.util;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final PhotoSelect photoSelect;

    FinishClickListener(PhotoSelect fragment) {

        this.photoSelect = fragment;

    }

    @Override

    public void onClick(View v) {

        photoSelect.finish();

    }

}
