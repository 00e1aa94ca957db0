/*
 * Robolectric tests of the about screen and the help guide. Session.guest logs in against the stub
 * UserService, and the static appVersion is raised only around that call, yet the later about
 * screen still offers 1.0.1, so the version is taken at login. Dialogs, permission requests and
 * started intents are read through Robolectric shadows. The guide test sets the active network
 * type to choose between opening the video at once and asking first.
 */
package com.example.kingnew.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.Screens;
import com.example.kingnew.util.HomeMenuConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import stubserver.UserService;

/** About (version, support call, update) and the help pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndHelpTest {

    @Test
    public void aboutShowsTheVersionAndOffersNoUpdateWhenTheServerHasTheSame() throws Exception {
        Session.guest();
        KingNewAbout about = Robolectric.buildActivity(KingNewAbout.class).setup().get();
        assertEquals("店管家 1.0.0", ((TextView) about.findViewById(R.id.kingnewversion)).getText().toString());
        // The server reports the same version as the app, so no update dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Session.follow(about, R.id.introducedfunction, IntroducedFunction.class);
    }

    @Test
    public void aHigherServerVersionOffersTheApkTheServerServes() throws Exception {
        // The raised version is put back in finally so that other tests see 1.0.0 again.
        UserService.appVersion = "1.0.1";
        try {
            Session.guest();
        } finally {
            UserService.appVersion = "1.0.0";
        }
        // External storage is reported as mounted before any download is tried.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A download that fails closes its dialog and says so.
        String apk = HomeMenuConfig.downloadUrl;
        // The socket closes when the try block ends, so the download URL points at a port nothing
        // listens on and the download fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            HomeMenuConfig.downloadUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/download/Kingnew.apk";
        }
        KingNewAbout failed = Robolectric.buildActivity(KingNewAbout.class).setup().get();
        // Accepting the update prompt starts the download that is bound to fail.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitForToast("下载失败");
        assertFalse(failed.progressDialog.isShowing());

        // With the real URL back, a second about screen repeats the prompt and the download
        // succeeds.
        HomeMenuConfig.downloadUrl = apk;
        KingNewAbout about = Robolectric.buildActivity(KingNewAbout.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请升级APP至版本1.0.1", shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Once the download has succeeded, the next started intent asks the system to view the
        // saved file as an Android package.
        Intent install = Session.started(about);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] served;
        // The same file is fetched from the test server on port 8080, so its bytes can be compared
        // with what the app saved.
        try (InputStream in = new URL("http://127.0.0.1:8080/download/Kingnew.apk").openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(new java.io.File(install.getData().getPath()).toPath()));
    }

    @Test
    public void callSupportAsksForThePermissionThenDials() throws Exception {
        Session.guest();
        KingNewAbout about = Robolectric.buildActivity(KingNewAbout.class).setup().get();
        Session.click(about, R.id.call);
        // The dialog's negative button goes on to the call; without the permission it only
        // requests CALL_PHONE and starts no call intent.
        about.updateDialog.findViewById(R.id.negativeButton).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(about).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(about).getNextStartedActivity().getAction());

        shadowOf(about.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is set on the shadow application and also delivered as a permission result, so
        // the app can both receive the result and pass its permission check.
        about.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the support number as a tel: URI.
        assertEquals(Uri.parse("tel:4008000000"), call.getData());
    }

    /**
     * Sets a connected active network of the given type, which the guide reads when deciding
     * whether to ask first.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) Session.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void theVideoGuideOpensOnWifiAndAsksFirstOnMobileData() {
        UserShuoming guide = Robolectric.buildActivity(UserShuoming.class).setup().get();
        Uri video = Uri.parse("http://www.storehelp.example/storestudy.html");
        network(ConnectivityManager.TYPE_WIFI);
        Session.click(guide, R.id.shiping);
        assertEquals(video, shadowOf(guide).getNextStartedActivity().getData());

        network(ConnectivityManager.TYPE_MOBILE);
        Session.click(guide, R.id.shiping);
        // On mobile data nothing opens until the user confirms in the dialog.
        assertNull(shadowOf(guide).getNextStartedActivity());
        // Confirming closes the dialog and then opens the same video page as on Wi-Fi.
        guide.progressDialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(guide.progressDialog.isShowing());
        assertEquals(video, shadowOf(guide).getNextStartedActivity().getData());
    }
}
