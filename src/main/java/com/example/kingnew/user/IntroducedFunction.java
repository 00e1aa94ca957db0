/*
 * Shows a fixed feature-introduction layout, and btnback closes the screen by finishing the
 * activity.
 */
package com.example.kingnew.user;

import android.os.Bundle;
import android.view.View;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;

/**
 * 功能介绍
 */
public class IntroducedFunction extends StatusBarActivity {

    /**
     * Takes a View, the signature a layout click handler needs; the view itself is unused.
     */
    public void btnback(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introducedfunction);
    }
}
