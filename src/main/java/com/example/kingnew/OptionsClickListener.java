/*
 * Closes MainActivity's side drawer, then starts OptionsActivity from the floatview package as a
 * plain launch that returns no result.
 */
package com.example.kingnew;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.floatview.OptionsActivity;

class OptionsClickListener implements View.OnClickListener {
    final MainActivity activity;

    OptionsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.closeDrawer(3);
        Intent intent = new Intent(activity, OptionsActivity.class);
        activity.startActivity(intent);
    }
}
