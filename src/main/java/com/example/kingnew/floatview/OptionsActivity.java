/*
 * Overlay menu with a list of five group icons, each paired with a MyLinearLayout row of entries
 * that slides in or out when its icon is tapped. Back presses, touches that reach the activity and
 * the exit button all call hideOptions, which plays a closing animation and finishes the activity
 * when the animation ends. A receiver for the "stoptheoptions" broadcast finishes it at once. That
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.example.kingnew.floatview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.R;

public class OptionsActivity extends Activity {

	private OptionsAdapter optionsAdapter;
	private ListView optionsList;
	LinearLayout optionsLayout;
	private TextView exitButton;
	View subMenu;
	/**
	 * -99 means no icon has been tapped yet; OptionsAdapter compares this value with each row's
	 * position.
	 */
	int selectedIndex=-99;// 点击之后选择的menu的index
	/**
	 * One icon per group; its length (five) is the adapter's row count and must match lines and
	 * lineIds.
	 */
	int[] iconIds = new int[]{
			R.drawable.xiaoshou_more_icon,
			R.drawable.jinhuo_more_icon,
			R.drawable.kucun_more_icon,
			R.drawable.baobiao_more_icon,
			R.drawable.jichuguanli_more_icon
	};
	MyLinearLayout[] lines;
	private int[] lineIds = {R.id.line0,R.id.line1,R.id.line2,R.id.line3,R.id.line4};
	BroadcastReceiver closeReceiver = new OptionsCloseReceiver(this);
	
	final void slideInRight(View sub) {
		sub.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right));
	}
	private void registerCloseReceiver() {
		IntentFilter filter = new IntentFilter("stoptheoptions");
		registerReceiver(closeReceiver, filter);
	}

	
	final void slideOutRight(View layout) {
		layout.startAnimation(
				AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
	}

	
	final void hideOptions() {
		// subMenu stays null until an icon has been tapped.
		if(subMenu != null){
			if(subMenu.getVisibility() == View.VISIBLE){
				subMenu.setVisibility(View.INVISIBLE);
			}
		}
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
		optionsList.startAnimation(anim);
		optionsLayout.setBackgroundColor(65535); // alpha 为 0，透明背景
		// SlideOutListener hides the layout and finishes the activity when this animation ends.
		anim.setAnimationListener(new SlideOutListener(this));
	}
	@SuppressWarnings("deprecation")
	public void initViews(){
		//初始化状态栏
				if (Build.VERSION.SDK_INT >= 19) {
					Window window = getWindow();
					// Translucent status bar
					window.setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				}
		// Each row must be filled before the adapter is set, because getView reads
		// lines[position]; row i shows group i.
		lines = new MyLinearLayout[5];
		for(int i=0;i<5;i++){
			lines[i]=(MyLinearLayout)findViewById(lineIds[i]);
			lines[i].showTubiao(i);
		}
		optionsAdapter = new OptionsAdapter(this, this);
		optionsList = (ListView) findViewById(R.id.list_options_id);
		optionsList.setAdapter(optionsAdapter);
		optionsLayout = (LinearLayout) findViewById(R.id.options_layout_id);
		exitButton = (TextView)findViewById(R.id.mexitbtn);
		exitButton.setOnClickListener(new OptionsExitClickListener(this));
	}
	@Override
	public void onBackPressed() {
		hideOptions();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);
		initViews();
		registerCloseReceiver();
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideOptions();
		return super.onTouchEvent(event);
	}
	
}
