/*
 * Builds the view's background from its settings: each setter stores one value and rebuilds a
 * state list whose pressed entry uses the selected colour and whose default entry uses the back
 * colour, with the image laid on top if one is set.
 */
package com.example.kingnew.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

/**
 * A TextView on a coloured shape (a rectangle, or an oval for shape 1 unless filleted), with a
 * colour for the pressed state and an optional image laid over the shape.
 */
public class ShapeTextView extends TextView {

	private int shape;
	private boolean fillet;
	private int backColor = Color.GRAY;
	private int backColorSelected = Color.DKGRAY;
	private Drawable image;

	public ShapeTextView(Context context) {
		super(context);
	}

	public void setShape(int shape) {
		this.shape = shape;
		update();
	}

	public void setFillet(boolean fillet) {
		this.fillet = fillet;
		update();
	}

	public void setBackColor(int color) {
		backColor = color;
		// Setting a colour drops any image, so the colour has to be set before setBackGroundImage.
		image = null;
		update();
	}

	public void setBackColor(String color) {
		setBackColor(Color.parseColor(color));
	}

	public void setBackColorSelected(int color) {
		backColorSelected = color;
		update();
	}

	public void setBackGroundImage(int resId) {
		image = getResources().getDrawable(resId);
		update();
	}

	public void setTextColori(int color) {
		setTextColor(color);
	}

	private GradientDrawable shapeOf(int color) {
		GradientDrawable drawable = new GradientDrawable();
		// A fillet overrides shape 1, giving a rounded rectangle instead of an oval.
		drawable.setShape(shape == 1 && !fillet ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
		if (fillet) {
			// Corners are 12 dp turned into pixels; at density 2 that is 24 px.
			drawable.setCornerRadius(12 * getResources().getDisplayMetrics().density);
		}
		drawable.setColor(color);
		return drawable;
	}

	private void update() {
		Drawable normal = shapeOf(backColor);
		if (image != null) {
			normal = new LayerDrawable(new Drawable[] {normal, image});
		}
		StateListDrawable states = new StateListDrawable();
		// The pressed entry goes first because a state list takes the first entry that matches;
		// the empty set below matches every state, and the pressed shape never carries the image.
		states.addState(new int[] {android.R.attr.state_pressed}, shapeOf(backColorSelected));
		states.addState(new int[0], normal);
		setBackgroundDrawable(states);
	}
}
