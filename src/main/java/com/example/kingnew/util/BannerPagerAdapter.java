/*
 * Serves SlideShowView's imageViews as the banner pages, so the page count is that list's size.
 * instantiateItem adds the view at the position to the pager and returns the view itself as the
 * page key, which is why isViewFromObject compares by identity; destroyItem removes the same view.
 * No page state is saved or restored.
 */
package com.example.kingnew.util;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

class BannerPagerAdapter extends PagerAdapter {
    final SlideShowView slideShow;

    BannerPagerAdapter(SlideShowView slideShowView) {
        super();
        this.slideShow = slideShowView;
    }

    @Override
    public int getCount() {
        return this.slideShow.imageViews.size();
    }

    @Override
    public Object instantiateItem(View view, int n) {
        ImageView imageView = (ImageView)this.slideShow.imageViews.get(n);
        ((ViewPager)view).addView((View)this.slideShow.imageViews.get(n));
        return this.slideShow.imageViews.get(n);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public void destroyItem(View view, int n, Object object) {
        ((ViewPager)view).removeView((View)this.slideShow.imageViews.get(n));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void finishUpdate(View view) {
    }
}
