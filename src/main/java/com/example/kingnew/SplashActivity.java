/*
 * Runs the app's startup screen. onCreate shows the splash layout, and checkFirstRun decides
 * whether the local city table must be reloaded; it posts message codes to a Handler that runs
 * SplashMessageHandler on a shared background HandlerThread. initDatabase restores the saved user
 * and company settings, asks the server for company and version data, and then posts further
 * codes. goHome and initGuideChoices leave this screen for another activity, while the update
 * dialog and download methods end by installing a new package. State is shared through instance
 * flags, the "first_pref" and "company" preferences, the "kingnewTest" SQLite database and static
 * fields on HomeMenuConfig.
 */
package com.example.kingnew;

import android.view.View;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.guide.GuideActivity;
import com.example.kingnew.model.UpdateInfo;
import com.example.kingnew.user.UserLoginActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;
import com.example.kingnew.util.JsonRpcClient;
import com.example.kingnew.util.LoadingDialog;
import com.example.kingnew.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * One static looper thread serves every instance of this activity, so messages from all
     * instances run in order on that one thread, not on the UI thread.
     */
    private static HandlerThread workerThread = new HandlerThread("localThread");

    boolean isFirstRun = false;
    /**
     * Set only by initDatabase, when the local user table holds a row; goHome reads it to choose
     * between the login screen and a server session check.
     */
    private boolean isLoggedIn = false;
    private String userName;
    private String password;
    /**
     * Holds the remote version copied in by onInitFinished, which showUpdateDialog puts into its
     * message text.
     */
    private UpdateInfo updateInfo = new UpdateInfo();
    AlertDialog updateDialog;
    AlertDialog downloadDialog;
    ProgressBar downloadProgressBar;
    private TextView progressPercentView;
    private TextView progressContentView;

    /**
     * Becomes true once city data is known to be present, or after loadCityData has finished,
     * whether it succeeded or failed.
     */
    boolean cityDataLoaded = false;
    boolean offlineMode = false;

    private RelativeLayout progressArea;
    private ProgressBar cityProgressBar;
    private String statusMessage;
    private long lastUpdateTime;
    /**
     * Download counters in bytes, read by updateDownloadProgress; totalBytes must be non-zero
     * before that method runs for the percentage to be finite.
     */
    int downloadedBytes = 0;
    int totalBytes = 0;

    private Handler.Callback handlerCallback = new SplashMessageHandler(this);
    /**
     * Bound to the worker thread's looper, so every code sent here is handled by the callback off
     * the main thread.
     */
    Handler handler = new Handler(workerThread.getLooper(), handlerCallback);
    private LoadingDialog cityLoadingDialog = null;
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    static {
        // Static initialisation runs before any instance exists, so the thread is already started
        // when the instance field above calls getLooper.
        workerThread.start();
    }

    /**
     * The dialog is shown before the thread starts, so the progress views that
     * updateDownloadProgress writes are already assigned when the download reports progress.
     */
    final void startDownload(final String downloadUrl) {
        showDownloadDialog();
        new Thread(new ApkDownloadRunnable(this, downloadUrl)).start();
    }

    // True when the current version is lower than the remote one (both must have three parts).
    private boolean isVersionLower(final int[] currentVersion, final int[] remoteVersion) {
        boolean result = false;
        if (currentVersion != null && remoteVersion != null) {
            int length = currentVersion.length;
            if (currentVersion.length == 3 && remoteVersion.length == 3) {
                for (int index = 0; index < length; ++index) {
                    if (currentVersion[index] < remoteVersion[index]) {
                        result = true;
                        break;
                    }
                    if (currentVersion[index] > remoteVersion[index]) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns null unless there are exactly three parts, so "1.2" or a null array yields null. A
     * part that is not numeric makes Integer.parseInt throw NumberFormatException, which is not
     * caught here.
     */
    private int[] parseVersion(final String[] versionParts) {
        int length = versionParts != null ? versionParts.length : 0;
        int[] numericVersion = new int[length];
        if (length == 3) {
            for (int index = 0; index < length; ++index) {
                numericVersion[index] = Integer.parseInt(versionParts[index]);
            }
        } else {
            numericVersion = null;
        }
        return numericVersion;
    }

    final void initDatabase() {
        Cursor dbCursor = null;
        SQLiteDatabase db = null;
        // Company and app ids cached in earlier runs; an empty string means no id has been fetched
        // yet.
        SharedPreferences preferences = getSharedPreferences("company", 0);
        HomeMenuConfig.companyId = preferences.getString("companyId", "");
        HomeMenuConfig.appId = preferences.getString("appId", "");
        try {
            SQLiteDatabase localDb = openOrCreateDatabase("kingnewTest", 0, null);
            db = localDb;
            db.execSQL("CREATE TABLE if not exists tubiaochose (ischosename varchar(255));");
            db.execSQL("CREATE TABLE if not exists user(userid INTEGER,username varchar(255),password varchar(255));");

            HomeMenuConfig.apiClient = new JsonRpcClient(getString(R.string.server_host), 8080);
            // Only the first row is used. Column 0 is the user id, column 1 the name and column 2
            // the stored password, which is passed through ImageUtils.base64Decode before it goes
            // to the client.
            dbCursor = db.rawQuery("select * from user", null);
            if (dbCursor.getCount() > 0) {
                isLoggedIn = true;
                dbCursor.moveToNext();
                userName = dbCursor.getString(1);
                password = ImageUtils.base64Decode(dbCursor.getString(2));
                HomeMenuConfig.apiClient.setCredentials(userName, password);
                HomeMenuConfig.userId = dbCursor.getString(0);
            } else {
                HomeMenuConfig.apiClient.setCredentials("", "");
            }

            // Without a network, the server calls are skipped entirely and the timed splash path
            // is taken; the finally block still closes the cursor and the database after this
            // return.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                offlineMode = true;
                scheduleSplashDelay();
                return;
            }

            JSONObject payload = new JSONObject();
            // The company lookup runs only when either cached id is missing; afterwards the ids
            // are both saved with commit and placed in HomeMenuConfig, so later launches skip this
            // call.
            if (HomeMenuConfig.companyId.equals("") || HomeMenuConfig.appId.equals("")) {
                payload.put("webId", "store.vendor.example");
                payload.put("systemName", Build.PRODUCT);
                payload.put("systemVersion", Build.VERSION.RELEASE);
                payload.put("appVersion", getAppVersionName());
                payload.put("phoneBrand", Build.BRAND);
                payload.put("phoneModel", Build.MODEL);
                payload.put("serviceContext", "{}");

                final Object response = HomeMenuConfig.apiClient.invoke("company", "get-company-by-web-id-with-app", payload);
                JSONObject companyResponse = new JSONObject(response.toString());

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("companyId", companyResponse.get("companyId").toString());
                editor.putString("appId", companyResponse.get("appId").toString());
                editor.commit();

                HomeMenuConfig.companyId = companyResponse.get("companyId").toString();
                HomeMenuConfig.appId = companyResponse.get("appId").toString();
            }

            JSONObject versionPayload = new JSONObject();
            versionPayload.put("companyId", HomeMenuConfig.companyId);
            versionPayload.put("appId", HomeMenuConfig.appId);
            versionPayload.put("mobileSystem", "android");

            // The reply's version and url fields become HomeMenuConfig.appVersion and downloadUrl,
            // which needsUpdate reads.
            final Object versionResult = HomeMenuConfig.apiClient.invoke("appversionmanage", "get-app-version-manage", versionPayload);
            JSONObject versionResponse = new JSONObject(versionResult.toString());
            HomeMenuConfig.appVersion = versionResponse.get("version").toString();
            HomeMenuConfig.downloadUrl = versionResponse.get("url").toString();

            onInitFinished();

        } catch (final Exception e) {
            Log.i("splash", "init: e = " + e.toString());
            // Errors are told apart by the text of the exception. Only a connection failure
            // switches to offline mode; the auth errors and any other failure still continue
            // through onInitFinished.
            if (e.toString().contains("me.kingnew.portal.security.auth.AuthPasswordException: Password Error")) {
                Toast.makeText(this, "密码错误，请重新登录", Toast.LENGTH_LONG).show();
                onInitFinished();
            } else if (e.toString().contains("me.kingnew.portal.security.auth.AuthLoginException: Account Error")) {
                Toast.makeText(this, "用户不存在", Toast.LENGTH_LONG).show();
                onInitFinished();
            } else if (e.toString().contains("java.net.ConnectException")) {
                Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
                offlineMode = true;
                scheduleSplashDelay();
            } else {
                Toast.makeText(this, "连接服务器初始化失败,请退出重新启动程序", Toast.LENGTH_LONG).show();
                onInitFinished();
            }
        } finally {
            if (dbCursor != null) {
                dbCursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Reloads the city table from the bundled CSV. The first line is read and dropped as a header,
     * and every later line becomes one row; all inserts share one transaction, so they are
     * committed together.
     */
    final void loadCityData() {
        SQLiteDatabase db = null;
        try {
            db = openOrCreateDatabase("kingnewTest", 0, null);
            db.execSQL("delete from wheelcity");
            InputStream cityDataStream = getAssets().open("citydata.csv");
            BufferedReader lineReader = new BufferedReader(new InputStreamReader(cityDataStream));
            lineReader.readLine();

            db.beginTransaction();
            String line;
            int batchCounter = 0;
            while ((line = lineReader.readLine()) != null) {
                batchCounter++;
                // The progress bar moves one step for every 474 lines read.
                if (batchCounter == 474) {
                    incrementCityProgress();
                    batchCounter = 0;
                }

                String[] fields = line.split(",");
                if (fields.length != 0) {
                    // Fields 0, 1, 3 and 4 go in as bare SQL values and only field 2 is quoted, so
                    // each line must have at least five comma-separated fields.
                    db.execSQL("INSERT INTO wheelcity (regionid,higherid,cityname,lvl,thelast) VALUES ("
                            + line.split(",")[0] + "," + line.split(",")[1] + ",'" + line.split(",")[2] + "',"
                            + line.split(",")[3] + "," + line.split(",")[4] + ")");
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            if (cityLoadingDialog != null) {
                cityLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            statusMessage = "初始化城市失败";
            if (cityProgressBar != null) {
                cityProgressBar.setProgress(100);
            }
        } finally {
            // Set whether loading worked or not, so anything waiting on this flag never stays
            // blocked.
            cityDataLoaded = true;
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Shared end point of initDatabase. It copies the remote version into updateInfo and records
     * the current time under lastUpdateTime in this activity's own preferences.
     */
    private void onInitFinished() {
        SharedPreferences preferences = getPreferences(0);
        lastUpdateTime = preferences.getLong("lastUpdateTime", 0);
        updateInfo.setVersion(HomeMenuConfig.appVersion);
        lastUpdateTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = getPreferences(0).edit();
        editor.putLong("lastUpdateTime", lastUpdateTime);
        editor.commit();
        handler.obtainMessage();
        // Removing any pending code 2 before sending it keeps at most one such message in the
        // queue, even if this runs more than once.
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
    }

    /**
     * After one second it posts 1001 on a first run or 1000 otherwise, again clearing an earlier
     * pending copy of the same code first.
     */
    final void scheduleSplashDelay() {
        handler.obtainMessage();
        if (isFirstRun) {
            handler.removeMessages(1001);
            handler.sendEmptyMessageDelayed(1001, 1000);
        } else {
            handler.removeMessages(1000);
            handler.sendEmptyMessageDelayed(1000, 1000);
        }
    }

    final void incrementCityProgress() {
        if (cityProgressBar != null) {
            cityProgressBar.incrementProgressBy(1);
        }
    }

    /**
     * Leads to the login screen when there are no saved credentials or the server reports no
     * session. Otherwise it loads the avatar and the current store, then opens MainActivity.
     */
    final void goHome() {
        try {
            if (!isLoggedIn) {
                HomeMenuConfig.apiClient.setCredentials("", "");
                Intent toLogin = new Intent(this, UserLoginActivity.class);
                toLogin.putExtra("addskipbtn", "true");
                startActivity(toLogin);
                finish();
                return;
            }

            JSONObject payload = new JSONObject();
            final Object response = HomeMenuConfig.apiClient.invoke("user", "is-login", payload);
            String emptyJsonArray = "[]";
            // An empty JSON array from is-login means the saved credentials gave no session, so
            // they are cleared and the user is sent to log in.
            if (response.toString().equals(emptyJsonArray)) {
                HomeMenuConfig.apiClient.setCredentials("", "");
                Intent toLogin = new Intent(this, UserLoginActivity.class);
                toLogin.putExtra("addskipbtn", "true");
                startActivity(toLogin);
                finish();
                Toast.makeText(this, "未登录成功", Toast.LENGTH_LONG).show();
                return;
            }

            payload.put("userId", HomeMenuConfig.userId);
            JSONObject userResponse = new JSONObject(response.toString());
            // Every backslash is removed from the portrait path before it is joined to the server
            // host on port 8080; for example "\/img\/a.png" becomes "/img/a.png".
            final URL avatarUrl = new URL("http://" + getString(R.string.server_host) + ":8080" + userResponse.get("portraitURL").toString().replaceAll("\\\\", ""));
            HomeMenuConfig.avatarBitmap = BitmapFactory.decodeStream(avatarUrl.openStream());

            if (userResponse.get("stores").toString().equals(emptyJsonArray)) {
                getSharedPreferences("first_pref", 0).edit()
                        .putBoolean("isFromDian", false)
                        .commit();
            } else {
                // With several stores, the last element of the array is taken as the current
                // store.
                final JSONArray storesArray = new JSONArray(userResponse.get("stores").toString());
                final JSONObject lastStore = storesArray.getJSONObject(storesArray.length() - 1);
                HomeMenuConfig.storeId = lastStore.get("storeId").toString();
                HomeMenuConfig.groupId = lastStore.get("groupId").toString();
                HomeMenuConfig.storeName = lastStore.get("name").toString();
            }

            startActivity(new Intent(this, MainActivity.class));
            Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();
            finish();

        } catch (final Exception e) {
            Log.i("splash", "528  goHome: e = " + e.toString());
            if (e.toString().contains("me.kingnew.portal.security.auth.AuthPasswordException: Password Error")) {
                Toast.makeText(this, "密码错误", Toast.LENGTH_LONG).show();
                Intent toLogin = new Intent(this, UserLoginActivity.class);
                toLogin.putExtra("addskipbtn", "true");
                startActivity(toLogin);
                finish();
            } else if (e.toString().contains("me.kingnew.portal.security.auth.AuthLoginException: Account Error")) {
                Toast.makeText(this, "用户不存在", Toast.LENGTH_LONG).show();
                Intent toLogin = new Intent(this, UserLoginActivity.class);
                toLogin.putExtra("addskipbtn", "true");
                startActivity(toLogin);
                finish();
            } else if (e.toString().contains("java.net.ConnectException")
                    || e.toString().contains("java.net.UnknownHostException")) {
                Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
                Intent toMain = new Intent(this, MainActivity.class);
                toMain.putExtra("addskipbtn", "true");
                startActivity(toMain);
                finish();
            } else if (e.toString().contains("DB Error")) {
                Toast.makeText(this, "服务器错误", Toast.LENGTH_LONG).show();
                Intent toLogin = new Intent(this, UserLoginActivity.class);
                toLogin.putExtra("addskipbtn", "true");
                startActivity(toLogin);
                finish();
            } else {
                Toast.makeText(this, "号码异常，请联系客服", Toast.LENGTH_LONG).show();
                Intent toLogin = new Intent(this, UserLoginActivity.class);
                toLogin.putExtra("addskipbtn", "true");
                startActivity(toLogin);
                finish();
            }
        }
    }

    /**
     * Adds the seven default entries to tubiaochose, which initDatabase creates. Rows are appended
     * on every call without checking for duplicates, and GuideActivity is opened even if an insert
     * fails.
     */
    final void initGuideChoices() {
        SQLiteDatabase db = null;
        try {
            SQLiteDatabase localDb = openOrCreateDatabase("kingnewTest", 0, null);
            db = localDb;
            db.execSQL("INSERT INTO tubiaochose (ischosename) VALUES ('kaidan')");
            db.execSQL("INSERT INTO tubiaochose (ischosename) VALUES ('xiaoshouliushui')");
            db.execSQL("INSERT INTO tubiaochose (ischosename) VALUES ('jinhuo')");
            db.execSQL("INSERT INTO tubiaochose (ischosename) VALUES ('jingyinggaikuang')");
            db.execSQL("INSERT INTO tubiaochose (ischosename) VALUES ('kehuguanli')");
            db.execSQL("INSERT INTO tubiaochose (ischosename) VALUES ('shangjiaguanli')");
            db.execSQL("INSERT INTO tubiaochose (ischosename) VALUES ('shangpinguanli')");
        } catch (Exception e) {
            if (e.toString().contains("java.net.ConnectException")) {
                Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
            } else {
                e.printStackTrace();
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    /**
     * Empty or identical version strings give false without parsing. Example: local "1.0.5"
     * against remote "1.1.0" gives true, while a remote "1.0" parses to null and gives false.
     */
    final boolean needsUpdate() {
        String remoteVersion = HomeMenuConfig.appVersion;
        String emptyVersion = "";
        if (remoteVersion.equals(emptyVersion)) {
            return false;
        }
        if (remoteVersion.equals(getAppVersionName())) {
            return false;
        }
        String versionSplitRegex = "\\.";
        String[] currentVersionParts = getAppVersionName().split(versionSplitRegex);
        String[] remoteVersionParts = remoteVersion.split(versionSplitRegex);
        int[] currentVersionInts = parseVersion(currentVersionParts);
        int[] remoteVersionInts = parseVersion(remoteVersionParts);
        return isVersionLower(currentVersionInts, remoteVersionInts);
    }

    /**
     * Falls back to a fixed non-numeric label when the package is not found; that label never
     * equals a server version.
     */
    private String getAppVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "版本号未知";
        }
        return versionName;
    }

    /**
     * Content is set on the window only after show(), and the buttons are looked up after that,
     * because findViewById searches the layout that was just installed.
     */
    final void showUpdateDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        updateDialog = dialog;
        updateDialog.show();
        updateDialog.setCancelable(false);
        Window dialogWindow = updateDialog.getWindow();
        dialogWindow.setContentView(R.layout.dialog_exit_layout);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The dialog is 70% of the screen width; on a 1080-pixel screen that is 756 pixels.
        layoutParams.width = (int) (screenWidth * 0.7);
        dialogWindow.setAttributes(layoutParams);
        Button sdUpgradeButton = (Button) updateDialog.findViewById(R.id.positiveButton);
        Button skipButton = (Button) updateDialog.findViewById(R.id.negativeButton);
        TextView contentText = (TextView) updateDialog.findViewById(R.id.content_text);
        contentText.setText("请升级APP至版本" + updateInfo.getVersion());
        sdUpgradeButton.setOnClickListener(new SplashSdCardClickListener(this));
        skipButton.setOnClickListener(new SplashSkipClickListener(this));
    }

    private void showDownloadDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        downloadDialog = dialog;
        downloadDialog.show();

        downloadDialog.setCancelable(false);
        Window dialogWindow = downloadDialog.getWindow();
        dialogWindow.setContentView(R.layout.download_progress_dialog);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.width = (int) (screenWidth * 0.7);
        dialogWindow.setAttributes(layoutParams);

        // These views are kept in fields so that updateDownloadProgress can write to them later.
        downloadProgressBar = (ProgressBar) downloadDialog.findViewById(R.id.progress_bar);
        progressPercentView = (TextView) downloadDialog.findViewById(R.id.progress_percent);
        progressContentView = (TextView) downloadDialog.findViewById(R.id.progress_content);
        downloadProgressBar.setProgress(0);
    }

    final void dismissDownloadDialog() {
        downloadDialog.cancel();
        installApk();
    }

    /**
     * Opens Kingnew.apk from the root of external storage with the package-archive MIME type,
     * resets isFromeUpdate in "first_pref", then closes this screen.
     */
    private void installApk() {
        Intent installIntent = new Intent("android.intent.action.VIEW");
        Uri packageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Kingnew.apk"));
        String apkMimeType = "application/vnd.android.package-archive";
        installIntent.setDataAndType(packageUri, apkMimeType);
        startActivity(installIntent);
        SharedPreferences preferences = getSharedPreferences("first_pref", 0);
        preferences.edit()
                .putBoolean("isFromeUpdate", false)
                .commit();
        finish();
    }

    /**
     * Drops any pending code 0 before sending it, so one city-ready message is queued at most.
     */
    final void notifyCityLoaded() {
        handler.obtainMessage();
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    /**
     * The bar gets the raw byte count, so its maximum must be in bytes. Example: 5242880 of
     * 10485760 bytes shows "50%" and "5.0/10.0MB".
     */
    final void updateDownloadProgress() {
        downloadProgressBar.setProgress(downloadedBytes);
        float progressRatio = downloadedBytes / (float) totalBytes;
        NumberFormat percentFormatter = NumberFormat.getPercentInstance();
        percentFormatter.setMinimumFractionDigits(0);
        String percentText = percentFormatter.format(progressRatio);
        progressPercentView.setText(percentText);
        DecimalFormat sizeFormatter = new DecimalFormat("0.0");
        progressContentView.setText(sizeFormatter.format((downloadedBytes / 1024f) / 1024f) + "/"
                + sizeFormatter.format((totalBytes / 1024f) / 1024f) + "MB");
    }

    /**
     * Must run after setContentView, because it looks up the progress views. It also records the
     * screen size in HomeMenuConfig for other screens.
     */
    public void checkFirstRun() {
        Cursor localCursor = null;
        progressArea = (RelativeLayout) findViewById(R.id.progress_area);
        cityProgressBar = (ProgressBar) findViewById(R.id.progress_loadcity);
        // permitAll lifts StrictMode checks for the calling thread, which is the UI thread when
        // this is reached from onCreate.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy localThreadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll()
                    .build();
            StrictMode.setThreadPolicy(localThreadPolicy);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        HomeMenuConfig.screenWidth = displayMetrics.widthPixels;
        HomeMenuConfig.screenHeight = displayMetrics.heightPixels;
        SharedPreferences preferences = getSharedPreferences("first_pref", 0);
        // The isFirstIn flag defaults to true, so a fresh install takes the first-run path; this
        // method never writes it.
        isFirstRun = preferences.getBoolean("isFirstIn", true);
        if (isFirstRun) {
            SQLiteDatabase db = null;
            try {
                SQLiteDatabase localDb = openOrCreateDatabase("kingnewTest", 0, null);
                db = localDb;
                db.execSQL("CREATE TABLE if not exists wheelcity (regionid Integer,higherid Integer,cityname varchar(255),lvl Integer,thelast boolean);");
                localCursor = db.rawQuery("select count(*) from wheelcity", null);
                localCursor.moveToNext();
                // Reload the city table unless it already holds the full data set.
                if (localCursor.getInt(0) != 47495) {
                    // The progress area is shown, and code 1 is posted after 300 ms instead of
                    // loading here, so the splash layout can appear first.
                    progressArea.setVisibility(View.VISIBLE);
                    handler.obtainMessage();
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 300);
                } else {
                    cityDataLoaded = true;
                    notifyCityLoaded();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (localCursor != null) {
                    localCursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        } else {
            // On later runs the table is assumed present and the check is skipped.
            cityDataLoaded = true;
            notifyCityLoaded();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because checkFirstRun finds its views in it.
        setContentView(R.layout.splash);
        checkFirstRun();
    }
}
