package com.example.kingnew;

import android.widget.Toast;

import com.example.kingnew.util.HomeMenuConfig;

class CreateShopSuccessTask implements Runnable {
    final MainActivity activity;

    CreateShopSuccessTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Touches views, so it runs on the UI thread. The title shows storeName as it is at
        // run time.
        Toast.makeText(activity, "创建店铺成功", Toast.LENGTH_SHORT).show();
        activity.infoTextView.setText(HomeMenuConfig.storeName);
        activity.storeDialog.dismiss();
    }
}
