/*
 * Auto-scrolling banner: the constructor creates the lists, starts BannerLoadTask and starts a
 * scheduler; when the task finishes, setupViews inflates the layout, adds the pages and dots and
 * attaches BannerPagerAdapter and BannerPageChangeListener. The fields are package-visible so
 * those helpers, SlideShowTicker and SlideShowHandler share currentIndex, the lists and the pager.
 * The scheduler is shut down on detach and restarted on attach.
 */
package com.example.kingnew.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.kingnew.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideShowView
        extends FrameLayout {
    String[] imageUrls;
    List imageViews;
    List dotViews;
    ViewPager viewPager;
    Handler handler;
    /**
     * Index of the page to show; written by the ticker on the scheduler thread and by the page
     * listener on the UI thread.
     */
    int currentIndex;
    Context context;
    private ScheduledExecutorService scheduler;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SlideShowView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        this.currentIndex = 0;
        // The handler is created here, so its messages run on the thread that builds the view.
        this.handler = new SlideShowHandler(this);
        this.context = context;
        this.initLists();
        this.startAutoScroll();
    }

    private void startAutoScroll() {
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        // First tick after 1 second, then every 4 seconds.
        this.scheduler.scheduleAtFixedRate(new SlideShowTicker(this), 1, 4, TimeUnit.SECONDS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already started one, so a new scheduler is made only when there is none
        // or the last was shut down on detach.
        if (this.scheduler == null || this.scheduler.isShutdown()) {
            this.startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.scheduler != null) {
            // shutdownNow stops further ticks, so a detached view posts no page changes.
            this.scheduler.shutdownNow();
        }
        super.onDetachedFromWindow();
    }

    final void setupViews(Context context) {
        // With no URLs nothing is built and viewPager stays null, so the ticker keeps returning
        // early.
        if (this.imageUrls != null && this.imageUrls.length != 0) {
            LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
            LinearLayout linearLayout = (LinearLayout)this.findViewById(R.id.dotLayout);
            linearLayout.removeAllViews();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(20.0f);
            // The two pages come from fixed drawables, not from imageUrls; only the dot count
            // follows the URL array.
            ImageView imageView = new ImageView(context);
            imageView.setTag("aa");
            imageView.setBackgroundResource(R.drawable.banner_1);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.imageViews.add(imageView);
            imageView = new ImageView(context);
            imageView.setTag("bb");
            imageView.setBackgroundResource(R.drawable.banner_2);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.imageViews.add(imageView);

            // One indicator dot per image URL
            for (int i = 0; i < this.imageUrls.length; ++i) {
                imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 3;
                layoutParams.rightMargin = 3;
                linearLayout.addView(imageView, layoutParams);
                this.dotViews.add(imageView);
            }
            this.viewPager = (ViewPager)this.findViewById(R.id.viewPager);
            this.viewPager.setFocusable(true);
            // The adapter and listener are set after both lists are filled, since they read them
            // for page count and dots.
            this.viewPager.setAdapter(new BannerPagerAdapter(this));
            this.viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
        }
    }

    private void initLists() {
        this.imageViews = new ArrayList();
        this.dotViews = new ArrayList();
        // initLists creates the lists first so they exist when setupViews runs on task completion.
        new BannerLoadTask(this).execute(new String[]{""});
    }
}
