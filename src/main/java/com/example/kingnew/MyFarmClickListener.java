/*
 * Closes MainActivity's side drawer, then starts MyNongZiActivity as a plain launch, with no
 * result requested back.
 */
package com.example.kingnew;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.user.MyNongZiActivity;

class MyFarmClickListener implements View.OnClickListener {
    final MainActivity activity;

    MyFarmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.closeDrawer(3);
        Intent intent = new Intent(activity, MyNongZiActivity.class);
        activity.startActivity(intent);
    }
}
