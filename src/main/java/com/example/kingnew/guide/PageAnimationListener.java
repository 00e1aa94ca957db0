/*
 * Finishes one guide page change for GuideActivity. When the fade-out starts, it sets the layout
 * background to the current page's image. When the fade-out ends, it picks the new image from
 * direction and fromPage, writes the new page into the activity, sets the enter button and dot,
 * and starts the fade-in it was given.
 */
package com.example.kingnew.guide;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.example.kingnew.R;

class PageAnimationListener implements Animation.AnimationListener {
	
	final GuideActivity activity;
	final int direction;
	final int fromPage;
	final AlphaAnimation nextAnimation;

	PageAnimationListener(GuideActivity targetActivity, int direction, int fromPage,
			AlphaAnimation fadeIn) {
		this.activity = targetActivity;
		this.direction = direction;
		this.fromPage = fromPage;
		this.nextAnimation = fadeIn;
	}
	
	public void onAnimationEnd(Animation arg0) {
		// Back from page 1 and forward from page 3 are not handled here, because animatePage never
		// starts a fade for those cases.
		if (direction == 1) {
			if (fromPage == 2) {
				activity.guidePicture.setBackgroundResource(R.drawable.welcomeonenew);
				activity.currentPage = 1;
			} else if (fromPage == 3) {
				activity.guidePicture.setBackgroundResource(R.drawable.welcometwonew);
				activity.currentPage = 2;
			}
		} else if (direction == 2) {
			if (fromPage == 1) {
				activity.guidePicture.setBackgroundResource(R.drawable.welcometwonew);
				activity.currentPage = 2;
			} else if (fromPage == 2) {
				activity.guidePicture.setBackgroundResource(R.drawable.welcomethreenew);
				activity.currentPage = 3;
			}
		}
		// The enter button is visible only on the last page.
		if (activity.currentPage == 3) {
			activity.enterButton.setVisibility(View.VISIBLE);
		} else {
			activity.enterButton.setVisibility(View.GONE);
		}
		activity.selectDot(activity.currentPage - 1);
		activity.guidePicture.startAnimation(nextAnimation);
	}

	public void onAnimationRepeat(Animation arg0) {
	}

	/**
	 * currentPage still holds the page being left at this point, because onAnimationEnd has not
	 * updated it yet.
	 */
	public void onAnimationStart(Animation arg0) {
		switch (activity.currentPage) {
		case 1:
			activity.guideLayout
					.setBackgroundResource(R.drawable.welcomeonenew);
			break;
		case 2:
			activity.guideLayout
					.setBackgroundResource(R.drawable.welcometwonew);
			break;
		case 3:
			activity.guideLayout
					.setBackgroundResource(R.drawable.welcomethreenew);
			break;
		default:
			activity.guideLayout
					.setBackgroundResource(R.drawable.welcomeonenew);
			break;
		}
	}
}
