/*
 * Moves SlideShowView's pager to currentIndex on the thread that created the handler, after
 * SlideShowTicker advances the index from the scheduler thread.
 */
package com.example.kingnew.util;

import android.os.Handler;
import android.os.Message;

class SlideShowHandler extends Handler {
    final SlideShowView slideShow;

    SlideShowHandler(SlideShowView slideShowView) {
        super();
        this.slideShow = slideShowView;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        this.slideShow.viewPager.setCurrentItem(this.slideShow.currentIndex);
    }
}
