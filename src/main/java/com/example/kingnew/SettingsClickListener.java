/*
 * Closes MainActivity's drawer and opens KingNewsetting for a result with request code 1, the same
 * request code that AvatarClickListener uses.
 */
package com.example.kingnew;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.user.KingNewsetting;

class SettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.closeDrawer(3);
        Intent intent = new Intent(activity, KingNewsetting.class);
        activity.startActivityForResult(intent, 1);
    }
}
