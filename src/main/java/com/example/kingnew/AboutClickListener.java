/*
 * Closes MainActivity's side drawer, then starts the KingNewAbout activity as a plain launch that
 * asks for no result back.
 */
package com.example.kingnew;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.user.KingNewAbout;

class AboutClickListener implements View.OnClickListener {
    final MainActivity activity;

    AboutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.closeDrawer(3);
        Intent intent = new Intent(activity, KingNewAbout.class);
        activity.startActivity(intent);
    }
}
