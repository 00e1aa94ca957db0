/*
 * Inflates a two-part label into this LinearLayout and splits one string across it, with the first
 * two characters in the title view and the rest in the value view.
 */
package com.example.kingnew.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.R;

public class MyButton extends LinearLayout{

	private TextView titleText,valueText;
	private Context context;
	
	public MyButton(Context context) {
		this(context,null);
	}
	public MyButton(Context context, AttributeSet attrs){
		this(context,attrs,0);
	}
	@SuppressWarnings("deprecation")
	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;	
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly to this view, which
		// lets initViews find them.
		mInflater.inflate(R.layout.mybutton_layout, this);
		initViews();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.item_tv00);
		valueText = (TextView) findViewById(R.id.item_tv01);
	}
	/**
	 * Needs at least two characters or substring throws; for example "AB123" shows "AB" and "123".
	 */
	public void setText(String names){
		titleText.setText(names.substring(0, 2));
		valueText.setText(names.substring(2,names.length()));
	}
	
}
