/*
 * Keeps SlideShowView's indicator dots and currentIndex in step with the ViewPager, and wraps the
 * pager between its first and last page when scrolling stops. The userScrolling flag is cleared
 * when a drag starts and set while the pager settles, and the idle state reads it to decide
 * whether to wrap.
 */
package com.example.kingnew.util;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.kingnew.R;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final SlideShowView slideShow;
    boolean userScrolling;

    BannerPageChangeListener(SlideShowView slideShowView) {
        this.slideShow = slideShowView;
        this.userScrolling = false;
    }

    @Override
    public void onPageSelected(int n) {
        // Storing the index lets the auto-scroll ticker continue from the page the user chose.
        this.slideShow.currentIndex = n;
        int i = 0;
        while (i < this.slideShow.dotViews.size()) {
            // Every dot keeps the same drawable; only alpha marks the current one, 1.0 against 0.4
            // for the rest.
            if (i == n) {
                ((View)this.slideShow.dotViews.get(n)).setBackgroundResource(R.drawable.point_selected_white);
                ((View)this.slideShow.dotViews.get(n)).setClickable(true);
                ((View)this.slideShow.dotViews.get(n)).setAlpha(1.0f);
            } else {
                ((View)this.slideShow.dotViews.get(i)).setBackgroundResource(R.drawable.point_selected_white);
                ((View)this.slideShow.dotViews.get(i)).setClickable(true);
                ((View)this.slideShow.dotViews.get(i)).setAlpha(0.4f);
            }
            ++i;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int n) {
        switch (n) {
            case 0: {
                // ViewPager states are 0 idle, 1 dragging, 2 settling. On idle with the flag
                // false, the last page jumps to page 0 and page 0 jumps to the last page.
                if (this.slideShow.viewPager.getCurrentItem() == this.slideShow.viewPager.getAdapter().getCount() - 1 && !this.userScrolling) {
                    this.slideShow.viewPager.setCurrentItem(0);
                    break;
                }
                if (this.slideShow.viewPager.getCurrentItem() != 0 || this.userScrolling) break;
                this.slideShow.viewPager.setCurrentItem(this.slideShow.viewPager.getAdapter().getCount() - 1);
                break;
            }
            case 1: {
                this.userScrolling = false;
                break;
            }
            case 2: {
                this.userScrolling = true;
                break;
            }
            default:
                break;
        }
    }
}
