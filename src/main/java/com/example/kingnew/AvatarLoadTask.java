/*
 * Shows the shared HomeMenuConfig avatar bitmap in MainActivity's avatar view, or the default
 * drawable when no bitmap is set. It sets views, so it must run on the UI thread.
 */
package com.example.kingnew;

import android.widget.Toast;

import com.example.kingnew.util.HomeMenuConfig;

class AvatarLoadTask implements Runnable {
    final MainActivity activity;

    AvatarLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception while setting the image becomes a long toast rather than being thrown.
        try {
            if (HomeMenuConfig.avatarBitmap == null) {
                activity.userAvatar.setImageResource(R.drawable.usermoren);
            } else {
                activity.userAvatar.setImageBitmap(HomeMenuConfig.avatarBitmap);
            }
        } catch (Exception e) {
            Toast.makeText(activity, "获取用户头像失败", Toast.LENGTH_LONG).show();
        }
    }
}
