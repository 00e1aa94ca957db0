/*
 * Behaves the same as KingNewAboutIntroClickListener: each click starts IntroducedFunction from
 * the about screen without closing it.
 */
package com.example.kingnew.user;

import android.content.Intent;
import android.view.View;

class KingNewAboutIntroSecondClickListener implements View.OnClickListener {

    final KingNewAbout activity;

    KingNewAboutIntroSecondClickListener(KingNewAbout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, IntroducedFunction.class);
        activity.startActivity(intent);
    }
}
