/*
 * Finishes the collapse animation started by TubiaoClickListener by clearing the row holder once
 * the slide-up ends, so the detail panel vanishes only after it has animated away. The start and
 * repeat callbacks do nothing.
 */
package com.example.kingnew;

import android.view.animation.Animation;
import android.widget.LinearLayout;

class CollapseAnimationListener implements Animation.AnimationListener {
    final TubiaoClickListener parentListener;
    final LinearLayout layout;

    CollapseAnimationListener(TubiaoClickListener parentListener, LinearLayout layout) {
        this.parentListener = parentListener;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation){
        layout.removeAllViews();
    }

    @Override
    public void onAnimationRepeat(Animation animation){

    }

    @Override
    public void onAnimationStart(Animation animation){

    }
}
