/*
 * Helpers shared by the goods tests: setting up a fresh store, seeding the server, reading it
 * back, and driving the add and category screens. newStore logs in and copies the display size
 * into HomeMenuConfig. The tests call it before addItem, item and uploadImage, which send their
 * requests through HomeMenuConfig.apiClient under HomeMenuConfig.groupId. The screen steps follow
 * the pattern the tests use everywhere. Robolectric only records the intent of a screen the app
 * starts. The helper builds that screen from the recorded intent, operates it, and passes its
 * result code and intent back through receiveResult.
 */
package com.example.kingnew.goodsitem;

import static com.example.kingnew.Screens.text;
import static com.example.kingnew.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The goods tests' session (TestServer's owner with a new store, and the screen's size), fixtures and screen steps. */
final class GoodsTesting {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private GoodsTesting() {
    }

    /** A new owner with a new, empty store, logged in as the app leaves it, with the screen's size. */
    static void newStore() throws Exception {
        TestServer.login("农资店");
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // Copies the test display's pixel size into HomeMenuConfig's static fields, so code that
        // reads screenWidth and screenHeight sees this display and not values left over from an
        // earlier test.
        HomeMenuConfig.screenWidth = screen.widthPixels;
        HomeMenuConfig.screenHeight = screen.heightPixels;
    }

    /** Adds an item the way the add screen sends it; returns it as get-all-items answers it. */
    static JSONObject addItem(String name, String category, String packingQuantity, String price, String oneImageId) throws Exception {
        // Only the part after the dash is used to look up the category id, so "化肥-复合肥" resolves to
        // the category described as "复合肥". A category string without a dash throws
        // ArrayIndexOutOfBoundsException here.
        String[] names = category.split("-");
        // Sends the whole "first-second" string as categoryDescription. The manufacturer, the
        // units "袋" and "kg", and empty image slots two and three are fixed, so a seeded item
        // always shows as "N kg/袋".
        JSONObject p = new JSONObject().put("groupId", HomeMenuConfig.groupId)
                .put("categoryId", categoryId(names[1])).put("categoryName", "x").put("categoryDescription", category)
                .put("name", name).put("description", "").put("manufacturer", "丰收化工")
                .put("packingQuantity", packingQuantity).put("primaryUnit", "袋").put("accessoryUnit", "kg")
                .put("salesGuidancePrice", price).put("oneImageId", oneImageId).put("twoImageId", "0")
                .put("threeImageId", "0").put("status", 1).put("serviceContext ", "{}");
        HomeMenuConfig.apiClient.invoke("goodsitem", "add-item-with-app", p);
        // Re-reads the item from the server instead of returning p, so the caller gets
        // server-filled fields such as itemId.
        return item(name);
    }

    /**
     * Encodes the bytes as a bracketed list of signed decimal values; for example, bytes {1, -2}
     * are sent as "[1,-2]". Returns the server's answer as text, which the tests pass on as an
     * item's oneImageId.
     */
    static String uploadImage(byte[] jpeg) throws Exception {
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < jpeg.length; i++) {
            text.append(i > 0 ? "," : "").append(jpeg[i]);
        }
        return HomeMenuConfig.apiClient.invoke("goodsitem", "upload-image", new JSONObject()
                .put("imageBytes", text.append("]").toString()).put("fileName", "").put("mimeType", "")).toString();
    }

    /** The store's item of that name as the server answers it, or null. */
    static JSONObject item(String name) throws Exception {
        // Fetches every item of the group on each call and returns the first one whose name
        // matches exactly. A null result is how the tests assert that nothing was saved.
        JSONArray items = new JSONArray(HomeMenuConfig.apiClient.invoke("goodsitem", "get-all-items",
                new JSONObject().put("groupId", HomeMenuConfig.groupId)).toString());
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("name").equals(name)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** The id of the server's category of that name. */
    static String categoryId(String description) throws Exception {
        // Reads TestServer's database directly, not through the app's API, taking the first
        // "categories" row whose description matches.
        return TestServer.start().db.first("categories", "description", description).get("categoryId").toString();
    }

    /** A small JPEG, as PhotoSelect hands it back. */
    static byte[] jpeg(int rgb) throws Exception {
        // Makes a 40×40 image in a single colour. The list test checks this width of 40 to confirm
        // that the row's thumbnail is the uploaded photo.
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The bytes the server serves at path. */
    static byte[] fetch(String path) throws Exception {
        // The path comes from an item's image URL field and is appended to the local test server's
        // address. Try-with-resources closes the stream even if the read fails.
        try (InputStream in = new URL("http://127.0.0.1:8080" + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Starts the add screen. Robolectric's getCurrentFocus() answers only what the test sets, so
     * it is given the view the window focuses, as a device answers it.
     */
    static GoodsitemAddActivity openAdd(Intent intent) {
        ActivityController<GoodsitemAddActivity> screen = Robolectric.buildActivity(GoodsitemAddActivity.class, intent).create();
        shadowOf(screen.get()).setCurrentFocus(screen.get().getWindow().getDecorView().findFocus());
        // Completes the rest of the lifecycle that setup() would run: start, postCreate, resume
        // and visible. It is split this way so the focus can be set between create and start.
        return screen.start().postCreate(null).resume().visible().get();
    }

    /** What each row of the list shows: its TextViews' texts joined by " | ". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter counts as no rows, so waitUntil can poll before the list has loaded.
        // getView is given no convertView, so each call inflates a fresh row.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(text(row, R.id.name) + " | " + text(row, R.id.packingQuantity) + " | " + text(row, R.id.salesGuidancePrice));
        }
        return rows;
    }

    /**
     * Taps the add screen's category row, picks first-level and second-level on the category
     * screen and hands its result back to the add screen.
     */
    static void pickCategory(GoodsitemAddActivity add, String first, String second) throws Exception {
        add.findViewById(R.id.categoryidll).performClick();
        // The tap only records the category screen's intent. The assertion confirms the recorded
        // intent targets CategoriesSelectActivity before that screen is built from it.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(CategoriesSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        CategoriesSelectActivity screen = Robolectric.buildActivity(CategoriesSelectActivity.class, pick.intent).setup().get();
        ListView firsts = screen.findViewById(R.id.firstcategories);
        ListView seconds = screen.findViewById(R.id.secondcategories);
        // The category lists fill after the screen is set up. Tapping before the second list has
        // rows would make click throw "is not shown".
        waitUntil(() -> seconds.getAdapter() != null && seconds.getAdapter().getCount() > 0);
        click(firsts, first);
        click(seconds, second);
        // Picking the second-level category is expected to finish the screen. Its result is then
        // passed to the add screen as if Android had delivered it.
        assertTrue(screen.isFinishing());
        shadowOf(add).receiveResult(pick.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps the list's row showing text (in its categoryname view). */
    static void click(ListView list, String text) {
        // Compares the categoryname text exactly and taps the first match, using the row index as
        // both position and id. If no row matches, it fails with an AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.categoryname).equals(text)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(text + " is not shown");
    }
}
