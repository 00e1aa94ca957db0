/*
 * Waits for the closing animation started by hideOptions to end, then removes the options layout
 * from view and finishes the activity; the start and repeat callbacks do nothing.
 */
package com.example.kingnew.floatview;

import android.view.View;
import android.view.animation.Animation;

class SlideOutListener
  implements Animation.AnimationListener
{

    final OptionsActivity activity;
    
    SlideOutListener(OptionsActivity s)
    {
        super();
        activity = s;
    }
	public void onAnimationStart(Animation animation) {
		
	}

	public void onAnimationRepeat(Animation animation) {
		
	}

	public void onAnimationEnd(Animation animation) {
		activity.optionsLayout.setVisibility(View.GONE);
        activity.finish();
	}
    
}
