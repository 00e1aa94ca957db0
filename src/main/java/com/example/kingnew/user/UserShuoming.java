/*
 * Screen that attaches a click listener to its shiping layout and can show a custom dialog. The
 * dialog is 70% of the screen width and has positive and negative buttons wired to helper
 * listeners. It is built once and kept in progressDialog, so later calls only show it again.
 */
package com.example.kingnew.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;

/**
 * 用户说明
 */
public class UserShuoming extends StatusBarActivity {
    private LinearLayout shipingLayout;
    /**
     * Package-visible and created lazily; it stays null until applyStatusBarStyle first runs.
     */
    AlertDialog progressDialog;

    /**
     * Despite its name, this builds or re-shows the dialog. show is called before the window's
     * content is set, so the custom layout replaces the default dialog content instead of being
     * replaced by it.
     */
    final void applyStatusBarStyle() {
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
            progressDialog.show();
            Window window = progressDialog.getWindow();
            //设置布局
            window.setContentView(R.layout.dialog_bofang_layout);
            //获取屏幕宽度
            WindowManager manager = getWindowManager();
            Display display = manager.getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The width is 70% of the display width, truncated to an int; for example, 1080 pixels
            // gives 756. The height wraps the content.
            params.width = (int) (display.getWidth() * 0.7);
            window.setAttributes(params);
            // Both buttons must exist in dialog_bofang_layout, or setting their listeners below
            // fails with a null reference.
            Button button1 = (Button) progressDialog.findViewById(R.id.positiveButton);
            Button button2 = (Button) progressDialog.findViewById(R.id.negativeButton);
            button2.setOnClickListener(new UserShuomingDismissListener(this));
            button1.setOnClickListener(new UserShuomingPositiveClickListener(this));
        } else {
            progressDialog.show();
        }

    }

    public void btnback(View v) {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_shuoming);
        shipingLayout = (LinearLayout) findViewById(R.id.shiping);
        shipingLayout.setOnClickListener(new UserShuomingClickListener(this));
    }
}
