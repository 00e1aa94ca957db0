/*
 * Finishes MainActivity on click, so the bound view acts as a direct close with no confirmation
 * step.
 */
package com.example.kingnew;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
    final MainActivity activity;

    FinishActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
