/*
 * Runs a three-page welcome guide on one image view and moves between pages on horizontal flings.
 * Touches on the layout go to a GestureDetector, whose onFling calls animatePage. animatePage
 * fades the picture out, and PageAnimationListener then swaps the image, writes currentPage (kept
 * in 1..3), updates the dots and enter button, and fades back in. The enter button calls enterApp,
 * which picks the next screen from the "first_pref" flags, clears them and finishes.
 */
package com.example.kingnew.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.user.CreateNewUserActivity;
import com.example.kingnew.user.UserLoginActivity;

public class GuideActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {

	RelativeLayout guideLayout;
	ImageView guidePicture;

	/**
	 * Three indicator dots; the selected one is fully opaque and the others sit at 0.4 alpha.
	 */
	private ImageView[] pageDots;
	private int selectedDot;
	/**
	 * One-based page number, while the dots use zero-based indexes, so page 3 selects dot 2.
	 */
	int currentPage;

	TextView enterButton;

	GestureDetector gestureDetector;

	private boolean fromUpdate = false;

	private View.OnClickListener enterClickListener = new EnterClickListener(this);
	
	/**
	 * Does nothing for indexes outside 0..2 or for the dot already selected. Example: selectedDot
	 * 0, selectDot(1) makes dot 1 opaque, dims dot 0 and stores 1.
	 */
	final void selectDot(int dotIndex) {
		if (dotIndex < 0 || dotIndex > 2 || selectedDot == dotIndex) {
			return;
		}
		pageDots[dotIndex].setAlpha(1F);
		pageDots[selectedDot].setAlpha(0.4F);
		selectedDot = dotIndex;
	}

	private void animatePage(int direction, int currentPage) {
		// direction 1 goes back one page, 2 goes forward one page
		final int fromPage = currentPage;
		// Each fade lasts 250 ms, and the fade-in only starts when the fade-out ends, so a page
		// change takes about 500 ms.
		final AlphaAnimation outAnim = new AlphaAnimation(1.0F, 0.0F);
		final AlphaAnimation inAnim = new AlphaAnimation(0.0F, 1.0F);
		outAnim.setDuration(250L);
		inAnim.setDuration(250L);
		final GuideActivity me = this;
		outAnim.setAnimationListener(new PageAnimationListener(me, direction,
				fromPage, inAnim));
		// Back from page 1 and forward from page 3 have no page to go to; forward from page 3 only
		// reveals the enter button.
		if (direction == 1 && fromPage == 1)
			return;
		if (direction == 2 && fromPage == 3) {
			enterButton.setVisibility(View.VISIBLE);
		} else {
			guidePicture.startAnimation(outAnim);
		}
	}

	private void bindViews() {
		guidePicture = (ImageView) findViewById(R.id.guide_picture);
		guideLayout = (RelativeLayout) findViewById(R.id.guide_layout);
		enterButton = (TextView) findViewById(R.id.lijitiyan);
		// Page 1 and its background must match dot 0, which setupDots selects.
		currentPage = 1;
		guideLayout.setBackgroundResource(R.drawable.welcomeonenew);
		gestureDetector = new GestureDetector(this);
	}

	private void bindListeners() {
		// onDown returns false, so the detector does not claim the down event; a long-clickable
		// layout consumes it itself, so the later move and up events still arrive and a fling can
		// be seen.
		guideLayout.setLongClickable(true);
		guideLayout.setOnTouchListener(this);
		enterButton.setOnClickListener(enterClickListener);
	}

	private void setupDots() {
		LinearLayout dotContainer = (LinearLayout) findViewById(R.id.ll);
		// Takes the first three children of the container, which must be ImageViews.
		pageDots = new ImageView[3];
		for (int index = 0; index < 3; index++) {
			pageDots[index] = (ImageView) dotContainer.getChildAt(index);
			pageDots[index].setAlpha(0.4F);
		}
		selectedDot = 0;
		pageDots[selectedDot].setAlpha(1F);
	}

	private void markFirstRunDone() {
		SharedPreferences prefs = getSharedPreferences("first_pref", 0);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("isFirstIn", false);
		prefsEditor.putBoolean("isFromeUpdate", false);
		// commit writes synchronously, so the flags are stored before enterApp calls finish.
		prefsEditor.commit();
	}

	public void enterApp() {
		SharedPreferences prefs = getSharedPreferences("first_pref", 0);
		// A stored update flag chooses the main or login screen; otherwise the new-user screen
		// opens.
		fromUpdate = prefs.getBoolean("isFromeUpdate", false);
		if (fromUpdate) {
			if (isLoggedIn()) {
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
			} else {
				Intent intent = new Intent(GuideActivity.this,
						UserLoginActivity.class);
				intent.putExtra("addskipbtn", "false");
				startActivity(intent);
			}
		} else {
			startActivity(new Intent(GuideActivity.this,
					CreateNewUserActivity.class));
		}
		markFirstRunDone();
		finish();
	}

	public boolean isLoggedIn() {
		boolean isLoggedIn = false;
		try {
			// Any row in the user table counts as logged in; an error, such as a missing table in
			// a freshly created database, is logged and gives false.
			SQLiteDatabase database = this.openOrCreateDatabase("kingnewTest",
					0, null);
			String sql = "select * from user";
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor.getCount() > 0) {
				isLoggedIn = true;
			}
		} catch (Exception e) {
			Log.i("dev", "IsLogined: exception = " + e.toString());
		}
		return isLoggedIn;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling counts when it moves more than 50 px horizontally. Example: x from 300 to 200 is
		// leftward, 100 > 50, so the guide goes forward.
		if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
			animatePage(2, currentPage);
		} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
			animatePage(1, currentPage);
		}
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		// bindViews must run first, because setupDots and bindListeners use the views it finds.
		bindViews();
		setupDots();
		bindListeners();
	}

	/**
	 * Back does nothing here, so the guide can only be left through enterApp.
	 */
	@Override
	public void onBackPressed() {

	}
}
