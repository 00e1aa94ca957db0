/*
 * Single-wheel picker activity whose entries come from the zhenDatas string-array extra. It can
 * preselect CurrentZhenName. The confirm button, the cancel button and the wheel each get their
 * own listener, and these work through the zhenName and zhenIndex fields kept here.
 */
package com.example.kingnew.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;

import kankan.wheel.widget.WheelView;

public class City_ZhenSelect extends StatusBarActivity{
    private WheelView zhenWheel;
    protected String[] zhenNames;
    /**
     * zhenName and zhenIndex describe the current selection, and the confirm and wheel listeners
     * share them.
     */
    protected String zhenName="";
    protected int zhenIndex=0;
    private View.OnClickListener clickListener = new ZhenSelectCancelListener(this);
    public void onBackPressed(){
        finish();
    }
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_city_zhenselect);
        zhenWheel = (WheelView) findViewById(R.id.id_zhen);

        Bundle args = getIntent().getExtras();
        zhenNames = args.getStringArray("zhenDatas");
        zhenWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(this,zhenNames));
        Intent intent = getIntent();
        //初始化镇的下拉框及其默认值
        if(intent.hasExtra("CurrentZhenName")){
            zhenName=intent.getStringExtra("CurrentZhenName");
            // indexOfString gives the entry's position by name, and that position moves the wheel.
            zhenIndex= ImageUtils.indexOfString(zhenNames, zhenName);
            zhenWheel.setCurrentItem(zhenIndex);
        }
        else{zhenName = zhenNames[0];}
        zhenWheel.setVisibleItems(7);
        // The listener is added after the initial setCurrentItem, so the preselection does not
        // trigger it.
        zhenWheel.addChangingListener(wheelChangedListener);
        final Button confirmedBtn = (Button)findViewById(R.id.btn_confirm);
        //设置确定按钮的点击事件
        confirmedBtn.setOnClickListener(new ZhenSelectConfirmListener(this));
        final Button cancelButton = (Button)findViewById(R.id.btn_back);
        cancelButton.setOnClickListener(clickListener);
    }
    private kankan.wheel.widget.OnWheelChangedListener wheelChangedListener
            //wheelChangedListener-- 滑轮改变侦听器
            = new ZhenSelectWheelListener(this);
    /**
     * A touch that reaches the activity itself, outside any child view that handles it, closes the
     * picker.
     */
    public boolean onTouchEvent(MotionEvent event){
        finish();
        return true;
    }
}
