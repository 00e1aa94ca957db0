/*
 * Runs as a worker thread: it issues an HTTP GET with Apache HttpClient, sets the owner's
 * progressDialog maximum from the response's content length, and copies the body into a file on
 * external storage in 100-byte reads, pushing the running byte count to the dialog. Success ends
 * in owner.applyStatusBarStyle(); protocol or I/O errors print a trace and call
 * owner.showDownloadFailed().
 */
package com.example.kingnew.user;

import android.os.Environment;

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

/**
 * Streams the APK file from an HTTP URL to external storage, updating
 * the download dialog's progress as it proceeds, then notifies the activity, also when it fails.
 */
class DownloadThread extends Thread {
    /**
     * The owning activity, whose dialog and callbacks are touched only from this worker thread.
     */
    final KingNewAbout owner;
    final String url;

    DownloadThread(KingNewAbout about, String url) {
        this.owner = about;
        this.url = url;
    }

    @Override
    public void run() {
        HttpClient client = new DefaultHttpClient();
        HttpGet getRequest = new HttpGet(this.url);
        HttpResponse getResponse;
        try {
            getResponse = client.execute(getRequest);
            HttpEntity getResponseEntity = getResponse.getEntity();
            // The long length is cast to int for the dialog, so a 2,500,000-byte body sets a
            // maximum of 2,500,000.
            int progressMax = (int) getResponseEntity.getContentLength();
            owner.progressDialog.setMax(progressMax);
            InputStream inputStream = getResponseEntity.getContent();
            FileOutputStream outputStream = null;
            if (inputStream != null) {
                // Fixed name, so each run overwrites the same file in the external storage root.
                File file = new File(Environment.getExternalStorageDirectory(), "Kingnew-debug.apk");
                outputStream = new FileOutputStream(file);
                int buffSize = 100;
                byte[] buff = new byte[buffSize];
                int length = -1;
                int downLoadSize = 0;
                // read returns -1 only at end of stream; the last read may fill only part of the
                // buffer, hence writing just length bytes.
                while ((length = inputStream.read(buff)) != -1) {
                    outputStream.write(buff, 0, length);
                    // Reads of 100, 100 and 40 bytes leave the dialog at 240.
                    downLoadSize = downLoadSize + length;
                    owner.progressDialog.setProgress(downLoadSize);
                }
            }
            outputStream.flush();
            if (outputStream != null) {
                outputStream.close();
            }

            // Reached only after the whole body was copied without an exception.
            owner.applyStatusBarStyle();

        } catch (ClientProtocolException e) {
            // ClientProtocolException extends IOException, so its handler must come before the
            // IOException one.
            e.printStackTrace();
            owner.showDownloadFailed();
        } catch (IOException e) {
            e.printStackTrace();
            owner.showDownloadFailed();
        }
    }
}
