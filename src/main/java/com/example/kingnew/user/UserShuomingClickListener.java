/*
 * Opens a help page only when the device is online. No network gives a toast, a non-wifi
 * connection calls applyStatusBarStyle on the activity, and wifi launches a view intent for the
 * page.
 */
package com.example.kingnew.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.example.kingnew.util.NetworkUtil;

class UserShuomingClickListener implements View.OnClickListener {

    final UserShuoming activity;

    UserShuomingClickListener(UserShuoming activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();
        } else {
            // Off wifi the activity asks first instead of opening the page directly
            if (!NetworkUtil.getNetworkType(activity).equals("wifi")) {
                activity.applyStatusBarStyle();
            } else {

                // ACTION_VIEW with an http Uri hands the page to whichever installed app handles
                // web links, outside this app.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://www.storehelp.example/storestudy.html"));

                activity.startActivity(intent);
            }
        }
    }
}
