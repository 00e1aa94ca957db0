/*
 * Runs the goods jobs end to end against a fresh store. Each test first calls
 * GoodsTesting.newStore. When the app starts a screen, Robolectric only records the intent, so the
 * test builds the next screen from that intent and returns its result through receiveResult. The
 * tests check what the screens show and also what the server holds: items read back by name, and
 * stored images fetched by URL. openDetail assumes the store holds exactly one item.
 */
package com.example.kingnew.goodsitem;

import static com.example.kingnew.Screens.nextStarted;
import static com.example.kingnew.Screens.text;
import static com.example.kingnew.Screens.waitUntil;
import static com.example.kingnew.goodsitem.GoodsTesting.addItem;
import static com.example.kingnew.goodsitem.GoodsTesting.fetch;
import static com.example.kingnew.goodsitem.GoodsTesting.item;
import static com.example.kingnew.goodsitem.GoodsTesting.jpeg;
import static com.example.kingnew.goodsitem.GoodsTesting.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The goods jobs (J1-J4) as a shop owner runs them, from the goods list (tile "商品管理"). */
@RunWith(RobolectricTestRunner.class)
public class GoodsitemJobsTest {

    @Test
    public void addItemWithCategoryUnitsAndPhotoFromTheList() throws Exception {
        GoodsTesting.newStore();
        // Keeps the controller so the list can be paused while the add screen is in front and
        // resumed afterwards, as on a device.
        ActivityController<GoodsitemListActivity> listScreen = Robolectric.buildActivity(GoodsitemListActivity.class).setup();
        GoodsitemListActivity list = listScreen.get();
        // On an empty store, the list shows its empty-state view once loading finishes.
        waitUntil(() -> list.findViewById(R.id.goodsitemwushuju).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.id_addgoodsitem).performClick();
        Intent addIntent = nextStarted(list);
        // Pauses the list before the add screen opens. Its resume later is followed by the wait
        // for the new row.
        listScreen.pause();
        GoodsitemAddActivity add = GoodsTesting.openAdd(addIntent);
        ((EditText) add.findViewById(R.id.goodsname)).setText("复合肥");
        GoodsTesting.pickCategory(add, "化肥", "复合肥");
        assertEquals("化肥-复合肥", text(add.getWindow().getDecorView(), R.id.categoryid));
        ((EditText) add.findViewById(R.id.packingQuantity)).setText("40");
        ((EditText) add.findViewById(R.id.salesGuidancePrice)).setText("85");

        // Tapping an empty photo slot requests a photo pick with request code 2. The test returns
        // a JPEG under "photobitmap", and the next slot then becomes visible.
        add.findViewById(R.id.oneImage).performClick();
        ShadowActivity.IntentForResult photo = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(2, photo.requestCode);
        shadowOf(add).receiveResult(photo.intent, Activity.RESULT_OK, new Intent().putExtra("photobitmap", jpeg(0x3366cc)));
        assertEquals(View.VISIBLE, add.findViewById(R.id.twoImage).getVisibility());
        add.findViewById(R.id.twoImage).performClick();
        photo = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(photo.intent, Activity.RESULT_OK, new Intent().putExtra("photobitmap", jpeg(0x33cc66)));
        // The first photo is looked at and deleted; the second is kept.
        add.findViewById(R.id.oneImage).performClick();
        // Tapping a filled slot opens the image viewer with request code 3 instead of the picker.
        // Deleting in the viewer and returning its result empties slot one.
        ShadowActivity.IntentForResult look = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(3, look.requestCode);
        GoodsImageActivity viewer = Robolectric.buildActivity(GoodsImageActivity.class, look.intent).setup().get();
        viewer.findViewById(R.id.delete_picture).performClick();
        shadowOf(add).receiveResult(look.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());

        add.findViewById(R.id.goodsitemsave).performClick();
        // Saving is asynchronous and a plain save closes the screen, so finishing marks the end of
        // the save.
        waitUntil(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        JSONObject saved = item("复合肥");
        assertEquals(GoodsTesting.categoryId("复合肥"), saved.getString("categoryId"));
        assertEquals("化肥-复合肥", saved.getString("categoryDescription"));
        // The spec, units, price and status 1 are saved as typed, with the preset units "袋" and
        // "kg".
        assertEquals("40 袋 kg 85 1", saved.getString("packingQuantity") + " " + saved.getString("primaryUnit") + " "
                + saved.getString("accessoryUnit") + " " + saved.getString("salesGuidancePrice") + " " + saved.getInt("status"));
        // Slot one was cleared, so its id is "0". The kept photo stays in slot two rather than
        // moving up.
        assertEquals("0", saved.getString("oneImageId"));
        byte[] stored = fetch(saved.getString("twoImageUrl"));
        // A stored file starting with the bytes 0xFF 0xD8 begins with the JPEG start-of-image
        // marker.
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);

        listScreen.resume();
        ListView rows = list.findViewById(R.id.goodsitemlistview);
        waitUntil(() -> rows(rows).size() == 1);
        // The row shows the spec as "40 kg/袋" and the price with two decimals.
        assertEquals("复合肥 | 40 kg/袋 | 售价：85.00 元", rows(rows).get(0));
        // The thumbnail is found by its tag, which is the image's full URL. The wait ends when the
        // loaded drawable is the 40-pixel-wide test JPEG.
        ImageView thumbnail = rows.findViewWithTag("http://127.0.0.1:8080" + saved.getString("twoImageUrl"));
        waitUntil("the row's photo", () -> thumbnail.getDrawable() != null && thumbnail.getDrawable().getIntrinsicWidth() == 40);
        assertEquals(View.GONE, list.findViewById(R.id.goodsitemwushuju).getVisibility());
    }

    @Test
    public void listSearchesByNamePinyinAndInitials() throws Exception {
        GoodsTesting.newStore();
        addItem("复合肥", "化肥-复合肥", "40", "85", "0");
        addItem("尿素", "化肥-氮肥", "50", "100", "0");
        addItem("磷酸二铵", "化肥-磷肥", "50", "150", "0");
        GoodsitemListActivity list = Robolectric.buildActivity(GoodsitemListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.goodsitemlistview);
        waitUntil(() -> rows(rows).size() == 3);

        EditText search = list.findViewById(R.id.goositem_list_search);
        search.setText("niao");
        assertEquals(Collections.singletonList("尿素 | 50 kg/袋 | 售价：100.00 元"), rows(rows));
        search.setText("fhf");
        assertEquals("复合肥", rows(rows).get(0).split(" \\| ")[0]);
        assertEquals(1, rows(rows).size());
        search.setText("磷");
        assertEquals("磷酸二铵", rows(rows).get(0).split(" \\| ")[0]);
        search.setText("kk");
        assertEquals(0, rows(rows).size());
        list.findViewById(R.id.delete_input_goodsitem).performClick();
        assertEquals(3, rows(rows).size());
    }

    @Test
    public void detailShowsTheItemAndItsEditKeepsThePhoto() throws Exception {
        GoodsTesting.newStore();
        // The uploaded image's id is passed as oneImageId, so the item starts with a photo in slot
        // one.
        addItem("尿素", "化肥-氮肥", "50", "100", GoodsTesting.uploadImage(jpeg(0xcc3333)));
        GoodsitemMessageActivity detail = openDetail();
        View screen = detail.getWindow().getDecorView();
        waitUntil(() -> text(screen, R.id.goodsname).equals("尿素"));
        // The detail screen shows the label "包装规格", the spec as "50 kg/袋", and the price with two
        // decimals and a per-unit suffix.
        assertEquals(Arrays.asList("化肥-氮肥", "包装规格", "50 kg/袋", "100.00元/袋", "丰收化工"),
                Arrays.asList(text(screen, R.id.categoryDescription), text(screen, R.id.type_of_style),
                        text(screen, R.id.packingQuantity), text(screen, R.id.salesGuidancePrice), text(screen, R.id.manufacturer)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imageviewll).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.oneImage).getVisibility());

        // From the detail screen, the full-size viewer gets the image bytes under "imageBitmap"
        // and hides its delete button.
        detail.findViewById(R.id.oneImage).performClick();
        Intent view = nextStarted(detail);
        GoodsImageActivity full = Robolectric.buildActivity(GoodsImageActivity.class, view).setup().get();
        assertEquals(View.GONE, full.findViewById(R.id.delete_picture).getVisibility());
        assertTrue(view.getByteArrayExtra("imageBitmap").length > 0);

        // Edit finishes the detail screen and opens the add screen in edit mode. Its title is
        // "编辑商品" and the price is prefilled as "100.00".
        detail.findViewById(R.id.editgoodsitem).performClick();
        assertTrue(detail.isFinishing());
        GoodsitemAddActivity edit = GoodsTesting.openAdd(nextStarted(detail));
        waitUntil(() -> text(edit.getWindow().getDecorView(), R.id.actionbar_title).equals("编辑商品"));
        assertEquals("袋", text(edit.getWindow().getDecorView(), R.id.primaryUnitText));
        assertEquals("100.00", text(edit.getWindow().getDecorView(), R.id.salesGuidancePrice));
        ((EditText) edit.findViewById(R.id.salesGuidancePrice)).setText("110");
        edit.findViewById(R.id.goodsitemsave).performClick();
        waitUntil(edit::isFinishing);

        // After an edit is saved, the detail screen is reopened with the updated item as JSON
        // under "goodsitemmessage".
        Intent again = nextStarted(edit);
        assertEquals(GoodsitemMessageActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("110", new JSONObject(again.getStringExtra("goodsitemmessage")).getString("salesGuidancePrice"));
        JSONObject saved = item("尿素");
        assertEquals("110", saved.getString("salesGuidancePrice"));
        // The photo is still served after the edit, so saving without touching the photo keeps it.
        assertEquals((byte) 0xD8, fetch(saved.getString("oneImageUrl"))[1]);
    }

    @Test
    public void deleteRemovesTheItemFromTheList() throws Exception {
        GoodsTesting.newStore();
        addItem("尿素", "化肥-氮肥", "50", "100", "0");
        GoodsitemMessageActivity detail = openDetail();
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.goodsname).equals("尿素"));

        // Confirming the delete dialog removes the item from the server. It also finishes the
        // detail screen with "deleteSuccess" set in the result.
        detail.findViewById(R.id.id_delgoodsitem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positiveButton).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("删除商品成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("deleteSuccess", false));
        assertNull(item("尿素"));

        // A freshly built list shows the empty-state view and no rows.
        GoodsitemListActivity list = Robolectric.buildActivity(GoodsitemListActivity.class).setup().get();
        waitUntil(() -> list.findViewById(R.id.goodsitemwushuju).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list.findViewById(R.id.goodsitemlistview)).size());
    }

    @Test
    public void anItemWithStockMovesIsDisabledInsteadOfDeleted() throws Exception {
        GoodsTesting.newStore();
        JSONObject item = addItem("尿素", "化肥-氮肥", "50", "100", "0");
        // Inserts a stock move for the item's itemId directly into TestServer's database, giving
        // the item stock history.
        TestServer.start().db.insert("stockmoves", "moveId", new JSONObject().put("itemId", item.getString("itemId"))
                .put("type", 1).put("quantity", "10"));
        GoodsitemMessageActivity detail = openDetail();
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.goodsname).equals("尿素"));

        detail.findViewById(R.id.id_delgoodsitem).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // An item with stock moves is not deleted. A second dialog appears whose positive button
        // reads "停用", and the test waits for it.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton)).getText().toString().equals("停用"));
        assertFalse(detail.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("已停用商品", ShadowToast.getTextOfLatestToast());
        // Disabling sets status 0 and keeps the item. The list still shows it, with its name in
        // the gray list colour.
        assertEquals(0, item("尿素").getInt("status"));

        GoodsitemListActivity list = Robolectric.buildActivity(GoodsitemListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.goodsitemlistview);
        waitUntil(() -> rows(rows).size() == 1);
        TextView name = rows.getAdapter().getView(0, null, rows).findViewById(R.id.name);
        assertEquals(list.getResources().getColor(R.color.list_text_gray_color), name.getCurrentTextColor());
    }

    /** Opens the goods list and taps its first row. */
    private static GoodsitemMessageActivity openDetail() throws Exception {
        // Taps the first row and expects request code 1, then builds the detail screen from the
        // recorded intent. It waits for exactly one row, so it suits only a store seeded with a
        // single item.
        GoodsitemListActivity list = Robolectric.buildActivity(GoodsitemListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.goodsitemlistview);
        waitUntil(() -> rows(rows).size() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1, open.requestCode);
        return Robolectric.buildActivity(GoodsitemMessageActivity.class, open.intent).setup().get();
    }
}
