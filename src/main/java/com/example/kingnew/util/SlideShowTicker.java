/*
 * Each scheduler tick advances SlideShowView.currentIndex and posts a message so SlideShowHandler
 * moves the pager; it does nothing until setupViews has found the ViewPager.
 */
package com.example.kingnew.util;

class SlideShowTicker implements Runnable {
    final SlideShowView slideShow;

    SlideShowTicker(SlideShowView slideShowView) {
        this.slideShow = slideShowView;
    }

    @Override
    public void run() {
        if (this.slideShow.viewPager == null) {
            return;
        }
        synchronized (this.slideShow.viewPager) {
            // With 2 images, index 1 wraps to 0.
            this.slideShow.currentIndex = (1 + this.slideShow.currentIndex) % this.slideShow.imageViews.size();
            this.slideShow.handler.obtainMessage().sendToTarget();
            return;
        }
    }
}
