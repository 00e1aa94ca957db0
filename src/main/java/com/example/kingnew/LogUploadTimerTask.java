/*
 * Timer job that uploads counted log entries. It reads every row of the logcounts table and sends
 * them, with app, company and device details, through HomeMenuConfig.apiClient, then empties the
 * table. Any exception is printed and leaves the rows in place for a later run. The finally block
 * closes the cursor and database on every path, the early return included.
 */
package com.example.kingnew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.example.kingnew.util.HomeMenuConfig;

import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

class LogUploadTimerTask extends TimerTask {
    final MainActivity activity;

    LogUploadTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = activity.openOrCreateDatabase("kingnewTest",
                    Context.MODE_PRIVATE,
                    null);
            String sql = "select * from logcounts";
            cursor = db.rawQuery(sql, null);
            JSONArray jsonArr = new JSONArray();
            while (cursor.moveToNext()) {
                JSONObject time = new JSONObject();
                // Column 0 is shifted down by 1000, so a stored 1005 is sent as id 5; column 1 is
                // sent as the timestamp string.
                time.put("id", cursor.getInt(0) - 1000);
                time.put("timestamp", cursor.getString(1));
                jsonArr.put(time);
            }
            // With no rows there is nothing to report and no call is made; finally still closes
            // the cursor and database.
            if (jsonArr.length() == 0) return;
            JSONObject data = new JSONObject();
            data.put("appId", HomeMenuConfig.appId);
            data.put("appVersion", activity.getAppVersionName());
            data.put("companyId", HomeMenuConfig.companyId);
            data.put("phoneBrand", "android");
            data.put("phoneModel", Build.MODEL);
            data.put("systemName", Build.PRODUCT);
            data.put("systemVersion", Build.VERSION.RELEASE);
            // counts is sent as JSON text inside the object, not as a nested array.
            data.put("counts", jsonArr.toString());
            data.put("serviceContext", "{}");
            HomeMenuConfig.apiClient.invoke("systemoperationlog",
                    "add-system-operation-log-with-counts", data);
            // Reached only when invoke returns without throwing, so a failed upload keeps the rows
            // for the next run.
            db.execSQL("delete  from  logcounts");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
}
