/*
 * Uploads the activity's encoded photo as the current user's portrait through the shared
 * apiClient. photoName doubles as the error holder: a non-null value is toasted and cleared. Null
 * means success, and the new bitmap is stored in HomeMenuConfig and shown in the avatar view.
 */
package com.example.kingnew.user;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONObject;

class UpdatePortraitTask extends DelayedProgressTask {

    final MyNongZiTouXiangActivity activity;

    UpdatePortraitTask(MyNongZiTouXiangActivity activity, Context mContext) {
        super(mContext);
        this.activity = activity;
    }

    /**
     * Always returns null and writes failures into activity.photoName, so photoName must be null
     * before this runs or a stale value reads as a failure.
     */
    protected String updatePortrait(Object... params) {
        JSONObject portraitParams = new JSONObject();
        try {
            portraitParams.put("userId", HomeMenuConfig.userId);
            portraitParams.put("bytes", activity.encodedPhoto);
            HomeMenuConfig.apiClient.invoke("user", "update-portrait", portraitParams);
        } catch (Exception e) {
            // A network failure is recognized only by the ConnectException class name appearing in
            // the exception text.
            if (e.toString().contains("java.net.ConnectException")) {

                activity.photoName = "网络异常";
            } else {

                activity.photoName = "更新头像失败";
            }

        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return updatePortrait(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (activity.photoName != null) {
            Toast.makeText(activity, activity.photoName, Toast.LENGTH_LONG).show();
            activity.photoName = null;
        } else {
            HomeMenuConfig.avatarBitmap = activity.bitmap;
            activity.avatar.setImageBitmap(activity.bitmap);
            Toast.makeText(activity, "更新头像成功", Toast.LENGTH_LONG).show();
        }
    }
}
