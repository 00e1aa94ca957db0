/*
 * Horizontal scroll view whose touch scrolling is switched on or off through setCanBeScroll, and
 * is off until enabled.
 */
package com.example.kingnew.statusview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class FoldLineHScrollView extends HorizontalScrollView {
	private boolean canBeScroll = false;
	public FoldLineHScrollView(Context context) {
		super(context);
	}

	public FoldLineHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FoldLineHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean arrowScroll(int direction) {
		boolean ret = super.arrowScroll(direction);
		Log.e("boolean", ""+ret);
		return super.arrowScroll(direction);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When disabled, the touch is reported as unhandled and never reaches the superclass; when
		// enabled, the superclass scrolls but the returned value is canBeScroll (true), not the
		// superclass's result.
		boolean ret = canBeScroll;
		if(canBeScroll){
			ret = super.onTouchEvent(ev);
			ret = canBeScroll;
		}
		return ret;
	}
	public void setCanBeScroll(boolean canBeScroll){
		this.canBeScroll = canBeScroll;
	}
}
