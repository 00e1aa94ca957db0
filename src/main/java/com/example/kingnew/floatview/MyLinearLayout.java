/*
 * Shows one group of menu entries from HomeMenuConfig.tubiaoList as MyButton tiles and, on a tap,
 * opens that entry's activity. showTubiao must run before any tap, because it stores each entry as
 * its button's tag and onClick reads the tag back. After launching the activity, onClick
 * broadcasts "stoptheoptions" so the options screen closes. It then appends the entry number and a
 * time in seconds to a local SQLite table.
 */
package com.example.kingnew.floatview;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.kingnew.R;
import com.example.kingnew.model.OneTubiao;
import com.example.kingnew.model.TubiaoMes;
import com.example.kingnew.util.HomeMenuConfig;

import java.util.Date;

public class MyLinearLayout extends LinearLayout implements View.OnClickListener{

	private LinearLayout subLine;
	private Context context;
	private MyButton[] buttons;
	/**
	 * Fixed order of the six tile ids, so index i here is button i in showTubiao.
	 */
	private int[] buttonIds={R.id.item_tv0,R.id.item_tv1,R.id.item_tv2,R.id.item_tv3,R.id.item_tv4,R.id.item_tv5};
	/**
	 * One colour per group, indexed by the group index, so only group indexes 0 to 4 have a
	 * colour.
	 */
	private int[] buttonBackgrounds = {R.drawable.menu_btnshape_blue,R.drawable.menu_btnshape_purple,
			R.drawable.menu_btnshape_orange,R.drawable.menu_btnshape_pink,R.drawable.menu_btnshape_green};
    public MyLinearLayout(Context context){
    	this(context,null);
    }
    public MyLinearLayout(Context context, AttributeSet attrs){
    	this(context,attrs,0);
    }
	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.mylinearlayout, this);
		initViews();
	}

	private void initViews() {
		subLine = (LinearLayout) findViewById(R.id.sub_line2);
		buttons = new MyButton[6];
		for(int i=0;i<6;i++){
			buttons[i] = (MyButton) findViewById(buttonIds[i]);
			buttons[i].setOnClickListener(this);
		}
	}
	public void showTubiao(int button0Index){
		OneTubiao oneTubiao = (OneTubiao) HomeMenuConfig.tubiaoList.get(button0Index);
		// The loop fills buttons from index 0, so a group may hold at most six entries.
		int num = oneTubiao.getTwolist().size();
		for(int i=0;i<num;i++){
			TubiaoMes tubiaoMes = (TubiaoMes) oneTubiao.getTwolist().get(i);
			buttons[i].setText(tubiaoMes.getTubiaoname());
			buttons[i].setTag(tubiaoMes);
			buttons[i].setBackgroundResource(buttonBackgrounds[button0Index]);
			buttons[i].setVisibility(View.VISIBLE);
		}
		// Fewer than four entries fit in the first three tiles, so the sub_line2 view is hidden;
		// three entries, for example, fill buttons 0 to 2.
		if(num<4){
			subLine.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		TubiaoMes mes = (TubiaoMes) v.getTag();
		Intent intent = new Intent(context,mes.getActivity());
		context.startActivity(intent);
		Intent i = new Intent("stoptheoptions");
		context.sendBroadcast(i);
		
		SQLiteDatabase sld = null; 
		try {
			sld = context.openOrCreateDatabase("kingnewTest", Context.MODE_PRIVATE, null);  
			sld.execSQL("CREATE TABLE if not exists logcounts (id Integer,timestamp varchar(255));");  
			// getTime()/1000 turns milliseconds into whole seconds, so 12345678 ms is stored as
			// 12345.
			sld.execSQL("INSERT INTO logcounts (id,timestamp) VALUES ("+ mes.getNumber() +",'"+(new Date().getTime()/1000)+"')");
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(sld != null){
				sld.close();
			}
		}
	}
	
}
