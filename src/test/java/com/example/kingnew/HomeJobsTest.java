/*
 * Drives the first-run guide and the home menu under Robolectric against the test server: each
 * test logs in a fresh server user through TestServer, seeds the app's database where needed,
 * builds screens, clicks views found by text or id, and checks which activity starts next, what
 * lands in the local database or on the server, and which dialogs and toasts appear.
 */
package com.example.kingnew;

import static com.example.kingnew.host.AppLauncher.find;
import static com.example.kingnew.host.AppLauncher.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.kingnew.floatview.OptionsActivity;
import com.example.kingnew.goodsoutorder.GoodsoutListActivity;
import com.example.kingnew.goodsoutorder.GoodsoutorderActivity;
import com.example.kingnew.guide.GuideActivity;
import com.example.kingnew.user.CreateNewUserActivity;
import com.example.kingnew.user.MyNongZiActivity;
import com.example.kingnew.user.UserLoginActivity;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Opens the database under the same name TestServer.login writes the saved user into; every
     * caller closes its own handle.
     */
    private static SQLiteDatabase db() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("kingnewTest", 0, null);
    }

    /**
     * Each tag becomes one tubiaochose row; choose("kaidan") is what makes the "销售开单" tile
     * findable in the tests below.
     */
    private static void choose(String... tags) {
        SQLiteDatabase db = db();
        for (String tag : tags) {
            db.execSQL("INSERT INTO tubiaochose (ischosename) VALUES (?)", new Object[] {tag});
        }
        db.close();
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due in that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes the next recorded start off the list, so repeated calls walk through starts in order,
     * and gives null once none is left.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void guideLastPageLeadsToRegistration() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View enter = guide.findViewById(R.id.lijitiyan);
        // Two leftward flings (from x 600 to x 100 at velocity -2000) page forward; the enter
        // button must stay hidden after the first and be visible after the second.
        for (int page = 1; page < 3; page++) {
            guide.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 500, 0),
                    MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 500, 0), -2000, 0);
            // 600 ms of looper time lets the work posted by the fling run before visibility is
            // checked.
            idle(600);
            assertEquals(page == 2, enter.getVisibility() == View.VISIBLE);
        }
        enter.performClick();
        assertEquals(CreateNewUserActivity.class.getName(), next(guide));
        // Leaving the guide must store isFirstIn false, the same flag TestServer.login sets to
        // mark the guide as seen.
        assertTrue(!RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
    }

    @Test
    public void homeTileOpensItsModuleAndLogsTheLaunch() throws Exception {
        TestServer.login("丰收农资");
        choose("kaidan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // find looks the tile up by its label inside the tile group.
        find(main.findViewById(R.id.buttongroup), "销售开单").performClick();
        assertEquals(GoodsoutorderActivity.class.getName(), next(main));
        SQLiteDatabase db = db();
        // Opening the tile must write exactly one logcounts row with id 1011.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "logcounts", "id = 1011", null));
        db.close();

        // The upload task is run by hand; afterwards the server has an operationlogs row for
        // company 1 with id 11 and the local logcounts table is empty.
        new LogUploadTimerTask(main).run();
        JSONObject logged = TestServer.start().db.first("operationlogs", "companyId", "1");
        assertEquals(11, logged.getInt("id"));
        db = db();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "logcounts"));
        db.close();

        // Back on the home screen asks for confirmation in a dialog, and its positive button
        // finishes the activity.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.positiveButton).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tileWithoutSavedUserLeadsToLogin() throws Exception {
        TestServer.login("丰收农资");
        choose("kaidan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SQLiteDatabase db = db();
        // The saved user row is removed only after the home screen is built, so the tap itself
        // sends the user to login.
        db.execSQL("delete from user");
        db.close();
        find(main.findViewById(R.id.buttongroup), "销售开单").performClick();
        assertEquals(UserLoginActivity.class.getName(), next(main));
    }

    @Test
    public void choosingATileInTianjiaShowsItOnTheHomeMenu() throws Exception {
        TestServer.login("丰收农资");
        org.robolectric.android.controller.ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        find(main.findViewById(R.id.buttongroup), "添加更多").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The add-more tile starts its screen with a true state extra, and the test passes that
        // same intent on to TianjiaActivity.
        assertTrue(intent.getBooleanExtra("state", false));
        Activity tianjia = Robolectric.buildActivity(TianjiaActivity.class, intent).setup().get();
        // A group is opened by its label before the tile inside it can be clicked; choosing the
        // tile writes its tag xiaoshouliushui into tubiaochose.
        find(tianjia.getWindow().getDecorView(), "销售").performClick();
        find(tianjia.getWindow().getDecorView(), "销售明细").performClick();
        SQLiteDatabase db = db();
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "tubiaochose", "ischosename = 'xiaoshouliushui'", null));
        db.close();
        tianjia.findViewById(R.id.id_btnback).performClick();
        // Pausing and resuming the home screen lets it pick up the new choice before the tile is
        // looked for.
        home.pause().resume();
        assertNotNull(find(main.findViewById(R.id.buttongroup), "销售明细"));
    }

    @Test
    public void optionsOverlayOpensAModuleAndCloses() throws Exception {
        TestServer.login("丰收农资");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.more_btn_id).performClick();
        assertEquals(OptionsActivity.class.getName(), next(main));
        // Built separately because Robolectric only records the start intent and does not launch
        // the screen.
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        ListView groups = (ListView) options.findViewById(R.id.list_options_id);
        // Clicking the first group's icon expands it, which the now visible line0 row confirms.
        groups.getChildAt(0).findViewById(R.id.item_icon_id).performClick();
        View line = options.findViewById(R.id.line0);
        assertEquals(View.VISIBLE, line.getVisibility());
        line.findViewById(R.id.item_tv1).performClick();
        // Looper time is run before the check, so a start posted to the main thread is counted
        // too.
        idle(10);
        assertEquals(GoodsoutListActivity.class.getName(), next(options));
        assertTrue(options.isFinishing());
    }

    @Test
    public void drawerOpensMyStoreAndLogoutLeadsToLogin() throws Exception {
        TestServer.login("丰收农资");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("丰收农资", main.infoTextView.getText().toString());
        main.findViewById(R.id.mynongzill).performClick();
        assertEquals(MyNongZiActivity.class.getName(), next(main));
        main.findViewById(R.id.shezhill).performClick();
        // The settings screen's result is fed back with loginout true, which must make the home
        // screen open login and finish itself.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().putExtra("loginout", true));
        assertEquals(UserLoginActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void userWithoutStoreCreatesOne() throws Exception {
        // A user without a store makes the home screen ask for a store name in a dialog during
        // setup.
        TestServer.login(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog store = ShadowDialog.getLatestDialog();
        ((EditText) store.findViewById(R.id.content_text)).setText("新农资店");
        store.findViewById(R.id.positiveButton).performClick();
        // Polls for at most 100 rounds, giving both real time (for background work) and looper
        // time, until the new name shows.
        for (int i = 0; i < 100 && !"新农资店".equals(main.infoTextView.getText().toString()); i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertEquals("新农资店", main.infoTextView.getText().toString());
        // The server's stores row found by HomeMenuConfig.groupId must carry the same name.
        assertEquals("新农资店", TestServer.start().db.first("stores", "groupId", HomeMenuConfig.groupId).getString("name"));
    }

    @Test
    public void emptyStoreNameIsNotSent() throws Exception {
        TestServer.login(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog store = ShadowDialog.getLatestDialog();
        // With the name field left empty, confirming must show the toast asking for a store name.
        store.findViewById(R.id.positiveButton).performClick();
        assertEquals("请输入店铺名称", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
