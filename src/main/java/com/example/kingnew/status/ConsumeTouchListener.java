/*
 * Swallows every touch on the view it is attached to: onTouch always returns true, so the view's
 * own touch handling never runs.
 */
package com.example.kingnew.status;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final OtherStatusFragment fragment;

    ConsumeTouchListener(OtherStatusFragment otherStatusFragment) {
        this.fragment = otherStatusFragment;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
