/*
 * Fills MainActivity's user header from the first row of the user table in kingnewTest and from
 * HomeMenuConfig's shared store name and avatar. With no user row, it replaces the header contents
 * with a login button. It finds its views on every run and sets infoTextView for other code to
 * use, so it must run on the UI thread after the layout exists.
 */
package com.example.kingnew;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kingnew.util.HomeMenuConfig;

class UserInfoLoader implements Runnable {
    final MainActivity activity;

    UserInfoLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Assigned before the query, so the field is set even when no user exists or the query
        // fails.
        activity.infoTextView = (TextView) activity.findViewById(R.id.id_title);
        TextView phone = (TextView) activity.findViewById(R.id.id_phone);
        ImageView touxiangImage = (ImageView) activity.findViewById(R.id.touxiang_image);
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = activity.openOrCreateDatabase("kingnewTest", 0, null);
            cursor = db.rawQuery("select * from user", null);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                // Column 1 of the first row is shown in the phone view and also kept in infoText.
                activity.infoText = cursor.getString(1);
                phone.setText(activity.infoText);
                // An empty store name shows a placeholder instead of a blank title. storeName must
                // not be null, or equals throws and the catch below swallows the error, leaving
                // the avatar unset.
                if (HomeMenuConfig.storeName.equals("")) {
                    activity.infoTextView.setText("未填写");
                } else {
                    activity.infoTextView.setText(HomeMenuConfig.storeName);
                }
                if (HomeMenuConfig.avatarBitmap == null) {
                    touxiangImage.setImageResource(R.drawable.usermoren);
                } else {
                    touxiangImage.setImageBitmap(HomeMenuConfig.avatarBitmap);
                }
            } else {
                // Clears everything in userMesLayout so that only the login button remains.
                activity.userMesLayout.removeAllViews();
                Button button = new Button(activity);
                button.setText("请点击登录");
                // The listener receives this loader and reaches the activity through
                // loader.activity.
                button.setOnClickListener(new LoginButtonListener(this));
                activity.userMesLayout.addView(button);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }
}
