/*
 * Closes MainActivity's drawer, then opens the UserShuoming screen on top. MainActivity itself is
 * not finished, so going back returns to it.
 */
package com.example.kingnew;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.user.UserShuoming;

class UserGuideClickListener implements View.OnClickListener {
    final MainActivity activity;

    UserGuideClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.closeDrawer(3);
        Intent intent1 = new Intent(activity, UserShuoming.class);
        activity.startActivity(intent1);
    }
}
