/*
 * Pages through a list of ready-made views, adding and removing those same views on the ViewPager.
 * It also wires the start button on the last page and a skip button on each earlier page. Both
 * buttons call markFirstRunDone and then openLogin.
 */
package com.example.kingnew.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.kingnew.R;
import com.example.kingnew.user.UserLoginActivity;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private Activity activity;
	private List pages;

	public ViewPagerAdapter(List pages, Activity activity) {
		this.pages = pages;
		this.activity = activity;
	}

	/**
	 * Opens login with "addskipbtn" set to "false" and finishes the host activity.
	 */
	final void openLogin() {
		Intent loginIntent = new Intent(activity, UserLoginActivity.class);
		loginIntent.putExtra("addskipbtn", "false");
		activity.startActivity(loginIntent);
		activity.finish();
	}

	/**
	 * Clears only "isFirstIn"; GuideActivity's version also clears "isFromeUpdate".
	 */
	final void markFirstRunDone() {
		SharedPreferences prefs = activity.getSharedPreferences("first_pref", 0);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("isFirstIn", false);
		prefsEditor.commit();
	}

	@Override
	public int getCount() {
		// A null page list gives an empty pager.
		if (pages != null) {
			return pages.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) pages.get(position), 0);
		// With three pages, positions 0 and 1 get a skip listener and position 2 gets the start
		// listener. Lookups search the whole pager, not just the new page.
		if (position == pages.size() - 1) {
			ImageView iv= (ImageView) view.findViewById(R.id.iv_start_weibo);
			iv.setOnClickListener(new WeiboStartClickListener(this));
		}
		if (position < pages.size() - 1) {
			Button skipBtn = (Button) view.findViewById(R.id.skipbtn);
			skipBtn.setOnClickListener(new SkipClickListener(this));
		}
		return pages.get(position);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {

		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the page view itself, so identity is the match.
		return view == obj;
	}
}
