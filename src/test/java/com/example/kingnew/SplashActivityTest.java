/*
 * Checks where the splash screen leads on start-up: a first run with no saved user goes to the
 * guide after filling the city and tile tables, a saved user the server accepts reaches the home
 * menu, and a wrong saved password goes to login. It also covers the update prompt and download
 * when the server offers a higher version, and the version comparison itself.
 */
package com.example.kingnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.guide.GuideActivity;
import com.example.kingnew.host.AppLauncher;
import com.example.kingnew.user.UserLoginActivity;
import com.example.kingnew.util.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Starts the server before every test so even the first-run case can reach it; start does
     * nothing after its first call.
     */
    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    private static Intent splashLeadsTo() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // settle runs the splash until it hands over an intent, which these tests read as the next
        // screen.
        return AppLauncher.settle(splash);
    }

    /** A registered user with a store, saved in the app's user table as login saves it, with that saved password. */
    private static void saveUser(String savedPassword) throws Exception {
        TestServer.login("丰收农资");
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("kingnewTest", 0, null);
        // Overwrites the saved password in its saved base64 form, so any argument other than
        // PASSWORD leaves the saved password different from the server's.
        db.execSQL("UPDATE user SET password = ?", new Object[] {ImageUtils.base64Encode(savedPassword)});
        // The kaidan tag gives the home menu its "销售开单" tile, checked as the first tile below.
        db.execSQL("INSERT INTO tubiaochose (ischosename) VALUES (?)", new Object[] {"kaidan"});
        db.close();
    }

    @Test
    public void firstRunImportsCitiesAndShowsTheGuide() throws Exception {
        Intent next = splashLeadsTo();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("kingnewTest", 0, null);
        assertTrue(android.database.DatabaseUtils.queryNumEntries(db, "wheelcity") > 0);
        // A first run must seed exactly 7 rows into tubiaochose.
        assertEquals(7, android.database.DatabaseUtils.queryNumEntries(db, "tubiaochose"));
        db.close();
    }

    @Test
    public void savedAcceptedUserReachesTheHomeMenuWithItsTiles() throws Exception {
        saveUser(TestServer.PASSWORD);
        Intent next = splashLeadsTo();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = AppLauncher.start(next);
        LinearLayout tiles = (LinearLayout) main.findViewById(R.id.buttongroup);
        LinearLayout firstRow = (LinearLayout) tiles.getChildAt(0);
        assertEquals("销售开单", ((TextView) firstRow.getChildAt(0)).getText().toString());
    }

    @Test
    public void higherServerVersionOffersTheDownloadAndHandsItToTheInstaller() throws Exception {
        saveUser(TestServer.PASSWORD);
        // The server is made to offer 1.0.1, and external storage is marked mounted for the
        // download; the finally block puts 1.0.0 back so later tests see the usual version.
        stubserver.UserService.appVersion = "1.0.1";
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The prompt arrives after background work, so the splash is settled up to 100 times
            // until a dialog exists.
            for (int i = 0; i < 100 && org.robolectric.shadows.ShadowDialog.getLatestDialog() == null; i++) {
                AppLauncher.settle(splash);
            }
            android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals("请升级APP至版本1.0.1",
                    ((TextView) prompt.findViewById(R.id.content_text)).getText().toString());
            prompt.findViewById(R.id.positiveButton).performClick();
            Intent install = AppLauncher.settle(splash);
            // Confirming must lead to an install intent with the APK MIME type, pointing at a
            // downloaded file that is not empty.
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
        } finally {
            stubserver.UserService.appVersion = "1.0.0";
        }
    }

    @Test
    public void onlyAHigherThreePartVersionNeedsAnUpdate() {
        // Only built, never set up, so needsUpdate runs without onCreate having run.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        // Each pair is a version put into HomeMenuConfig.appVersion and whether an update is
        // expected: an equal or lower three-part version and the two-part "1.1" give false, while
        // a higher third or first part gives true.
        String[][] cases = {{"1.0.0", "false"}, {"0.9.9", "false"}, {"1.1", "false"}, {"1.0.10", "true"}, {"2.0.0", "true"}};
        for (String[] c : cases) {
            com.example.kingnew.util.HomeMenuConfig.appVersion = c[0];
            // The version serves as the assertion message, naming the failing case.
            assertEquals(c[0], Boolean.parseBoolean(c[1]), splash.needsUpdate());
        }
    }

    @Test
    public void savedUserWithWrongPasswordReachesLogin() throws Exception {
        // The server still holds PASSWORD, so the saved "changed" password is refused and login is
        // shown.
        saveUser("changed");
        Intent next = splashLeadsTo();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
