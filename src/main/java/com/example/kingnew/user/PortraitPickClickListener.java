/*
 * Opens PhotoSelect for a result with request code 1. The activity's onActivityResult receives the
 * outcome under that same code.
 */
package com.example.kingnew.user;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.PhotoSelect;

class PortraitPickClickListener implements View.OnClickListener {

    final MyNongZiTouXiangActivity activity;
    PortraitPickClickListener(MyNongZiTouXiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, PhotoSelect.class), 1);
    }
}
