/*
 * Closes MainActivity's side drawer, then starts UserFeedbackActivity as a plain launch with no
 * result requested, so MainActivity is not told when it ends.
 */
package com.example.kingnew;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.user.UserFeedbackActivity;

class FeedbackClickListener implements View.OnClickListener {
    final MainActivity activity;

    FeedbackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.closeDrawer(3);
        Intent intent = new Intent(activity, UserFeedbackActivity.class);
        activity.startActivity(intent);
    }
}
