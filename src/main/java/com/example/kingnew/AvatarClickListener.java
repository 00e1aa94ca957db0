/*
 * Closes MainActivity's drawer and opens MyNongZiTouXiangActivity for a result with request code
 * 1, so its outcome comes back to MainActivity's onActivityResult.
 */
package com.example.kingnew;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.user.MyNongZiTouXiangActivity;

class AvatarClickListener implements View.OnClickListener {
    final MainActivity activity;

    AvatarClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.closeDrawer(3);
        Intent intent = new Intent(activity, MyNongZiTouXiangActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
