/*
 * Activity that shows a DatePicker. A confirm listener receives this activity, and the date is
 * read through the datePicker and dateFormat fields. The back button, the system back key and any
 * touch that reaches the activity all close it.
 */
package com.example.kingnew.util;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;

import java.text.SimpleDateFormat;

public class DataTimeSelect extends StatusBarActivity
{protected DatePicker datePicker;
    /**
     * The pattern gives a four-digit year, then a two-digit month and day, joined by hyphens.
     */
    SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
    /**
     * This back listener is created with the activity, so it exists before onCreate wires it to
     * the button.
     */
    private View.OnClickListener backClickListener = new DateTimeCancelListener(this);
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_datatimeselect);
        final Button backBtn = (Button) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(backClickListener);
        datePicker=(DatePicker)findViewById(R.id.dpPicker);

        final Button confirmedBtn = (Button) findViewById(R.id.btn_confirm);
        //设置确定按钮的点击事件
        confirmedBtn.setOnClickListener(new DateTimeConfirmListener(this));
    }

    /**
     * A touch that is not consumed by a child view, such as the picker, finishes the activity.
     */
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }


    //按返回键时关闭页面
    public void onBackPressed() {
        finish();
    }
}
