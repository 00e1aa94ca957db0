/*
 * Slides the red indicator bar and swaps the shown fragment when the status tab changes. Each
 * branch computes the bar's target x for the new tab and its start x from the tab recorded in
 * currentTab. It then updates currentTab and calls showFragment, and one ObjectAnimator moves
 * translationX from start to target.
 */
package com.example.kingnew.status;

import android.animation.ObjectAnimator;
import android.widget.RadioGroup;

import com.example.kingnew.R;

class StatusTabListener implements RadioGroup.OnCheckedChangeListener {
    final StatusActivity activity;
    /**
     * The extra offset from the activity: screenWidth/20 below API 17 and 0 otherwise, added to
     * every position.
     */
    final int tabIndex;

    StatusTabListener(StatusActivity statusActivity, int statusTabIndex) {
        this.activity = statusActivity;
        this.tabIndex = statusTabIndex;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 250 ms between neighbouring tabs; jumps between the first and third tab use 350 ms,
        // since the bar travels twice as far.
        int duration = 250;
        float destX = 0.0f;
        float startX = 0.0f;
        switch (checkedId) {
            case R.id.details_seven:
                destX = (this.activity.screenWidth / 15) + this.tabIndex;
                switch (this.activity.currentTab) {
                    case 2:
                        startX = (this.activity.screenWidth / 3) + destX + this.tabIndex;
                        break;
                    case 3:
                        startX = ((this.activity.screenWidth * 2) / 3) + destX + this.tabIndex;
                        duration = 350;
                        break;
                    default:
                        startX = destX;
                        break;
                }
                // currentTab is updated only after the start position is taken, because the start
                // depends on the previous tab.
                this.activity.currentTab = 1;
                this.activity.showFragment(1);
                break;
            case R.id.details_thirty:
                destX = (this.activity.screenWidth / 15) + (this.activity.screenWidth / 3) + this.tabIndex;
                switch (this.activity.currentTab) {
                    case 1:
                        // Example at 1080 pixels with no offset: moving from the seven-day tab
                        // animates from 72 to 432.
                        startX = (this.activity.screenWidth / 15) + 0 + this.tabIndex;
                        break;
                    case 3:
                        startX = ((this.activity.screenWidth * 2) / 3) + (this.activity.screenWidth / 15) + this.tabIndex;
                        break;
                    default:
                        startX = destX;
                        break;
                }
                this.activity.currentTab = 2;
                this.activity.showFragment(2);
                break;
            case R.id.details_other:
                destX = ((this.activity.screenWidth * 2) / 3) + (this.activity.screenWidth / 15) + this.tabIndex;
                switch (this.activity.currentTab) {
                    case 1:
                        startX = (this.activity.screenWidth / 15) + 0 + this.tabIndex;
                        duration = 350;
                        break;
                    case 2:
                        startX = (this.activity.screenWidth / 3) + (this.activity.screenWidth / 15) + this.tabIndex;
                        break;
                    default:
                        startX = destX;
                        break;
                }
                this.activity.currentTab = 3;
                this.activity.showFragment(3);
                break;
            // Any other id resets currentTab to 1 without swapping fragments and animates the bar
            // to translation 0.
            default:
                this.activity.currentTab = 1;
                startX = destX;
                break;
        }
        // When the new tab equals currentTab, start and target are equal and the bar does not
        // move.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.activity.scrollBar, "translationX", new float[]{startX, destX});
        animator.setDuration(duration);
        animator.start();
    }
}
