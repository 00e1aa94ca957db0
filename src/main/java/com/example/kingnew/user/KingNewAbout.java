/*
 * An about screen that shows the installed version name and wires click listeners onto the intro
 * text, arrow image and phone text. On creation it loads the configured version and download URL
 * into updateInfo and sends message 0 to its handler. It also offers helpers for an update flow:
 * an upgrade dialog, an APK download shown in a progress dialog and handed to a background thread,
 * and an install intent. UI work that may be requested from outside the main thread is posted
 * through the shared handler.
 */
package com.example.kingnew.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.model.UpdateInfo;
import com.example.kingnew.util.HomeMenuConfig;

import java.io.File;

public class KingNewAbout extends StatusBarActivity {
    AlertDialog updateDialog;
    ProgressDialog progressDialog;
    /**
     * Filled in onCreate from HomeMenuConfig, so the update dialog title reads the configured
     * version.
     */
    UpdateInfo updateInfo = new UpdateInfo();
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new AboutMessageHandler(this);
    protected TextView introText;
    private TextView versionText;
    protected TextView callText;
    protected ImageView arrowImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.example.kingnew.R.layout.activity_kingnewabout);
        this.introText = (TextView) findViewById(com.example.kingnew.R.id.introducedfunction);
        this.versionText = (TextView) findViewById(com.example.kingnew.R.id.kingnewversion);
        this.arrowImage = (ImageView) findViewById(com.example.kingnew.R.id.jiantou);
        this.callText = (TextView) findViewById(com.example.kingnew.R.id.call);
        try {
            // A missing package name only produces a toast, leaving the version text as the layout
            // set it.
            this.versionText.setText("店管家 " + getPackageManager().getPackageInfo("com.example.kingnew", 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "获取版本号失败", Toast.LENGTH_LONG).show();
        }
        this.introText.setOnClickListener(new KingNewAboutIntroClickListener(this));
        this.arrowImage.setOnClickListener(new KingNewAboutIntroSecondClickListener(this));
        this.callText.setOnClickListener(new KingNewAboutDialogClickListener(this));
        new FinishOnConfirmListener(this);
        this.updateInfo.setVersion(HomeMenuConfig.appVersion);
        this.updateInfo.setUrl(HomeMenuConfig.downloadUrl);
        // Sent after updateInfo is filled, so whatever the handler does with message 0 already
        // sees the version and URL.
        this.handler.sendEmptyMessage(0);
    }

    /**
     * Does nothing when CALL_PHONE is not granted; a grant reported through request code 1 leads
     * back here.
     */
    final void callPhone(String str) {
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + str));
        if (ActivityCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    public void btnback(View view) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // A result of 0 is PERMISSION_GRANTED. An empty array, as on a cancelled request,
                // also counts as a failure.
                if (grantResults.length <= 0 || grantResults[0] != 0) {
                    Toast.makeText(this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The displayed call text is used as the number, so it must stay a dialable
                    // string.
                    callPhone(this.callText.getText().toString());
                    return;
                }
            default:
                return;
        }
    }

    final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("请升级APP至版本" + this.updateInfo.getVersion());
        // The dialog is not cancelable, so it closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DownloadClickListener(this));
        builder.setNegativeButton("取消", new IgnoreDialogClickListener(this));
        builder.create().show();
    }

    final boolean needsUpdate() {
        // Any mismatch counts as needing an update, not only a newer config version. For example,
        // config "2.1" against installed "2.1.0" returns true. When the lookup fails, the fallback
        // text is compared instead.
        return !HomeMenuConfig.appVersion.equals(getVersionName());
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "版本号未知";
        }
    }

    void applyStatusBarStyle() {
        // Posted rather than run directly, so the runnable runs on the handler's thread instead of
        // the caller's.
        this.handler.post(new CancelDownloadRunnable(this));
    }

    void showDownloadFailed() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Assumes downloadApk has already created progressDialog; otherwise this throws.
                progressDialog.cancel();
                Toast.makeText(KingNewAbout.this, "下载失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    void downloadApk(String apkUrl) {
        this.progressDialog = new ProgressDialog(this);
        // Style 1 is the horizontal bar, starting at 0.
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setTitle("正在下载");
        this.progressDialog.setMessage("请稍候...");
        this.progressDialog.setProgress(0);
        // The dialog is shown before the thread starts, so progressDialog already exists when the
        // thread runs.
        this.progressDialog.show();
        new DownloadThread(this, apkUrl).start();
    }

    void installApk() {
        Intent intent = new Intent("android.intent.action.VIEW");
        // The APK is always read from this fixed name in the external storage root. The
        // package-archive type lets the system installer handle it.
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Kingnew-debug.apk")), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
