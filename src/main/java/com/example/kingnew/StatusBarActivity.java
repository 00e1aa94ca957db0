/*
 * Base activity that paints the status bar in the common red colour for every subclass. onCreate
 * calls applyStatusBarStyle right after the superclass setup. On KitKat and later this first makes
 * the status bar translucent, then StatusBarTintHelper draws its red tint behind it.
 */
package com.example.kingnew;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.example.kingnew.util.StatusBarTintHelper;

public class StatusBarActivity extends Activity {

    private void applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
        }

        StatusBarTintHelper statusBarTintHelper = new StatusBarTintHelper(this);
        statusBarTintHelper.setTintVisible(true);
        statusBarTintHelper.setStatusBarResource(R.color.common_red_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyStatusBarStyle();
    }
}
