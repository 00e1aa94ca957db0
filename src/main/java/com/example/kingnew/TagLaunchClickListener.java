/*
 * Launches the activity carried in a clicked TextView's TubiaoMes tag, but only when the
 * kingnewTest database holds a user row. Each launch is logged in logcounts with the tag's number
 * and a timestamp in seconds. With no user row, it opens the login screen and finishes
 * MainActivity.
 */
package com.example.kingnew;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.model.TubiaoMes;
import com.example.kingnew.user.UserLoginActivity;

import java.util.Date;

class TagLaunchClickListener implements View.OnClickListener {
    final MainActivity activity;

    TagLaunchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.closeDrawer(3);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = activity.openOrCreateDatabase("kingnewTest", 0, null);
            cursor = db.rawQuery("select * from user", null);
            // A stored user means someone is logged in; otherwise go to the login screen
            if (cursor.getCount() > 0) {
                // The view must be a TextView whose tag is a TubiaoMes; otherwise the cast throws,
                // the catch below takes it, and nothing launches.
                TubiaoMes tubiaoMes = (TubiaoMes) ((TextView) v).getTag();
                // The activity starts before the logging writes, so a logging failure still leaves
                // it launched.
                activity.startActivity(new Intent(activity, tubiaoMes.getActivity()));
                // The table is created on demand, so the insert works on first use.
                db.execSQL("CREATE TABLE if not exists logcounts (id Integer,timestamp varchar(255));");
                // The timestamp is getTime() milliseconds divided by 1000 with integer division,
                // stored as text; for example, 5999 ms becomes 5.
                db.execSQL("INSERT INTO logcounts (id,timestamp) VALUES (" + tubiaoMes.getNumber() + ",'" + ((new Date().getTime()) / 1000) + "')");
            } else {
                Intent intent = new Intent(activity, UserLoginActivity.class);
                intent.putExtra("addskipbtn", "false");
                activity.startActivity(intent);
                activity.finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cursor is closed before its database, and both are null-checked because
            // openOrCreateDatabase or rawQuery may throw first.
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }
}
