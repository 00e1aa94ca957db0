/*
 * Downloads the update package over HTTP into Kingnew.apk at the root of external storage, and
 * reports progress back to SplashActivity through its progress bar, byte counters and handler. On
 * success the activity's download dialog is dismissed. On any failure the dialog is closed, a
 * Toast is shown, offlineMode is set and the splash delay is scheduled, so startup goes on without
 * the update. The catch blocks set up and run a Looper on the current thread so the Toast can be
 * shown from it.
 */
package com.example.kingnew;

import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ApkDownloadRunnable implements Runnable {
    final SplashActivity activity;
    final String apkUrl;

    ApkDownloadRunnable(SplashActivity activity, String apkUrl) {
        this.activity = activity;
        this.apkUrl = apkUrl;
    }

    @Override
    public void run() {
        File file = null;
        HttpClient client = new DefaultHttpClient();

        /* 设置连接超时时间 */
        int timeoutConnection = 10000;
        // Bounds only the connection attempt, to 10000 ms; no read timeout is set here.
        client.getParams().setParameter("http.connection.timeout", timeoutConnection);

        HttpGet get = new HttpGet(apkUrl);
        try {
            HttpResponse response;
            response = client.execute(get);
            HttpEntity entity = response.getEntity();
            // The content length becomes the progress bar maximum and totalBytes, so
            // downloadedBytes can be measured against it.
            int totalLength = (int) entity
                    .getContentLength();
            activity.downloadProgressBar.setMax(totalLength);
            activity.totalBytes = totalLength;
            InputStream is = entity.getContent();
            FileOutputStream fileOutputStream = null;
            if (is != null) {
                file = new File(
                        Environment.getExternalStorageDirectory(),
                        "Kingnew.apk");
                fileOutputStream = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int ch = -1;
                // Reset before reading so that a repeated download counts from zero.
                activity.downloadedBytes = 0;
                // Reads up to 1024 bytes per pass, then writes the chunk, adds it to
                // downloadedBytes and posts message 3. For example, a 3000-byte body adds up to
                // 3000 over at least three messages.
                while ((ch = is.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, ch);
                    activity.downloadedBytes += ch;
                    activity.handler.sendEmptyMessage(3);
                }
            }
            fileOutputStream.flush();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            activity.dismissDownloadDialog();


        } catch (ClientProtocolException e) {
            // Looper.prepare gives this thread a message queue so the Toast can run here, and
            // Looper.loop keeps the thread serving that queue rather than returning.
            Looper.prepare();
            activity.downloadDialog.dismiss();
            Toast.makeText(activity, "下载超时", Toast.LENGTH_LONG)
                    .show();
            activity.offlineMode = true;
            activity.scheduleSplashDelay();
            Looper.loop();
        } catch (IOException e) {
            Looper.prepare();
            activity.downloadDialog.dismiss();
            Toast.makeText(activity, "下载超时", Toast.LENGTH_LONG)
                    .show();
            activity.offlineMode = true;
            activity.scheduleSplashDelay();
            Looper.loop();
        } catch (Exception e) {
            // Any other failure is logged and reported with a different message, but it follows
            // the same offline path.
            Log.i("download", "run: e = " + e.toString());
            Looper.prepare();
            activity.downloadDialog.dismiss();
            Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG)
                    .show();
            activity.offlineMode = true;
            activity.scheduleSplashDelay();
            Looper.loop();
        }
    }
}
