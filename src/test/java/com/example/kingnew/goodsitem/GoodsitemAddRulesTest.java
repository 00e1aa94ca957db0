/*
 * Drives GoodsitemAddActivity in add mode against a fresh store and checks both the on-screen
 * feedback and what the server ends up holding. Every test calls GoodsTesting.newStore first. It
 * then opens the screen through open(), which idles the main looper so the screen's posted setup,
 * such as the preset units, has run. save() clears the recorded toasts before tapping, so the
 * message it returns belongs to that tap. Server state is read back through GoodsTesting.item.
 */
package com.example.kingnew.goodsitem;

import static com.example.kingnew.Screens.text;
import static com.example.kingnew.Screens.waitUntil;
import static com.example.kingnew.goodsitem.GoodsTesting.addItem;
import static com.example.kingnew.goodsitem.GoodsTesting.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.kingnew.R;
import com.example.kingnew.Screens;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The add screen's rules: its checks, the unit choice, the farm-tool form and the duplicate error. */
@RunWith(RobolectricTestRunner.class)
public class GoodsitemAddRulesTest {

    /**
     * Opening with a null intent gives the plain add screen. Idling the main looper lets posted
     * setup run before the test reads the fields.
     */
    private GoodsitemAddActivity open() {
        GoodsitemAddActivity add = GoodsTesting.openAdd(null);
        ShadowLooper.idleMainLooper();
        return add;
    }

    private static void type(GoodsitemAddActivity add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    /**
     * Clears the toast record first, so the result is this tap's message, or null if the tap
     * showed no toast.
     */
    private static String save(GoodsitemAddActivity add) {
        ShadowToast.reset();
        add.findViewById(R.id.goodsitemsave).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksStopAtTheFirstMissingOrOverlongField() throws Exception {
        GoodsTesting.newStore();
        GoodsitemAddActivity add = open();
        assertEquals("请输入商品名称", save(add));
        type(add, R.id.goodsname, "复合肥");
        assertEquals("请选择分类", save(add));
        GoodsTesting.pickCategory(add, "化肥", "复合肥");
        assertEquals("请输入包装规格", save(add));
        type(add, R.id.packingQuantity, "40");
        assertEquals("请输入销售价", save(add));
        type(add, R.id.salesGuidancePrice, "85");
        // The unit field starts preset to "袋", so it has to be cleared to reach the unit check.
        type(add, R.id.primaryUnitText, "");
        assertEquals("请输入或选择单件规格单位", save(add));
        type(add, R.id.primaryUnitText, "袋");
        type(add, R.id.manufacturer, "一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("生产企业名称不能超过20个字", save(add));
        // An empty manufacturer passes its check, which lets the remark check be reached next.
        type(add, R.id.manufacturer, "");
        type(add, R.id.description, new String(new char[51]).replace('\0', '好'));
        assertEquals("备注不能超过50个字", save(add));
        // Because no check passed, the screen stays open and the server holds no item of that
        // name.
        assertFalse(add.isFinishing());
        assertNull(item("复合肥"));

        // The list button starts the goods list and finishes the add screen.
        add.findViewById(R.id.goodsitemlistbtn).performClick();
        assertEquals(GoodsitemListActivity.class.getName(), Screens.nextStarted(add).getComponent().getClassName());
        assertTrue(add.isFinishing());
    }

    @Test
    public void presetAndTypedUnitsAreSavedAndSaveAndContinueKeepsNameAndCategory() throws Exception {
        GoodsTesting.newStore();
        GoodsitemAddActivity add = open();
        // The add screen opens with the primary unit preset to "袋" and the accessory unit to "kg".
        assertEquals("袋 kg", text(add.getWindow().getDecorView(), R.id.primaryUnitText) + " "
                + text(add.getWindow().getDecorView(), R.id.accessoryUnitText));
        Spinner primary = add.findViewById(R.id.primaryUnit);
        // Spinner position 3 fills the unit text with "瓶", and the price label follows it as
        // "(元/瓶)".
        primary.setSelection(3);
        ShadowLooper.idleMainLooper();
        assertEquals("瓶", text(add.getWindow().getDecorView(), R.id.primaryUnitText));
        assertEquals("(元/瓶)", text(add.getWindow().getDecorView(), R.id.salesprimaryUnit));
        // Position 0 empties the unit text and gives it focus, so the owner can type a unit of
        // their own.
        primary.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals("", text(add.getWindow().getDecorView(), R.id.primaryUnitText));
        assertTrue(add.findViewById(R.id.primaryUnitText).hasFocus());
        // Typing the unit updates the price label immediately, without idling the looper.
        type(add, R.id.primaryUnitText, "桶");
        assertEquals("(元/桶)", text(add.getWindow().getDecorView(), R.id.salesprimaryUnit));
        ((Spinner) add.findViewById(R.id.accessoryUnit)).setSelection(3);
        // Accessory position 3 is saved as "L", as the saved item checked below shows.
        ShadowLooper.idleMainLooper();

        type(add, R.id.goodsname, "杀虫双");
        GoodsTesting.pickCategory(add, "农药", "杀虫剂");
        type(add, R.id.packingQuantity, "5");
        type(add, R.id.salesGuidancePrice, "60");
        // Save-and-continue keeps the screen open. The test waits for the spec field to clear,
        // since that is the sign the save has finished.
        add.findViewById(R.id.goodsitemsaveandadd).performClick();
        waitUntil(() -> text(add.getWindow().getDecorView(), R.id.packingQuantity).isEmpty());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved = item("杀虫双");
        // The typed primary unit "桶" and the picked accessory unit "L" are saved together with the
        // spec and the full category description.
        assertEquals("5 L/桶 农药-杀虫剂", saved.getString("packingQuantity") + " " + saved.getString("accessoryUnit")
                + "/" + saved.getString("primaryUnit") + " " + saved.getString("categoryDescription"));
        // The expected text ends with a space because the price is cleared while the name and
        // category stay for the next item.
        assertEquals("杀虫双 农药-杀虫剂 ", text(add.getWindow().getDecorView(), R.id.goodsname) + " "
                + text(add.getWindow().getDecorView(), R.id.categoryid) + " " + text(add.getWindow().getDecorView(), R.id.salesGuidancePrice));
        assertFalse(add.isFinishing());
    }

    @Test
    public void aFarmToolTakesAModelInsteadOfSpecAndUnits() throws Exception {
        GoodsTesting.newStore();
        GoodsitemAddActivity add = open();
        type(add, R.id.goodsname, "微耕机");
        GoodsTesting.pickCategory(add, "农机具", "小型农机");
        View screen = add.getWindow().getDecorView();
        assertEquals("型号 (元)", text(screen, R.id.baozhuangtext) + " " + text(screen, R.id.salesprimaryUnit));
        assertEquals(View.GONE, add.findViewById(R.id.primaryUnitEdit).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.accessoryUnitEdit).getVisibility());
        type(add, R.id.packingQuantity, "WG-180");
        type(add, R.id.salesGuidancePrice, "3200");
        add.findViewById(R.id.goodsitemsave).performClick();
        // The save finishes asynchronously, so the test waits for the screen to finish before
        // reading the server.
        waitUntil(add::isFinishing);

        JSONObject saved = item("微耕机");
        assertEquals("|WG-180|", saved.getString("accessoryUnit") + "|" + saved.getString("primaryUnit") + "|"
                + saved.getString("packingQuantity"));
    }

    @Test
    public void aNameAndSpecTheStoreHoldsIsRefused() throws Exception {
        GoodsTesting.newStore();
        addItem("复合肥", "化肥-复合肥", "40", "85", "0");
        GoodsitemAddActivity add = open();
        type(add, R.id.goodsname, "复合肥");
        GoodsTesting.pickCategory(add, "化肥", "复合肥");
        type(add, R.id.packingQuantity, "40");
        type(add, R.id.salesGuidancePrice, "90");
        add.findViewById(R.id.goodsitemsave).performClick();
        waitUntil(() -> "该商品已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // Reads the full item list rather than calling item(), because item() stops at the first
        // match and would hide a second copy.
        JSONArray items = new JSONArray(HomeMenuConfig.apiClient.invoke("goodsitem",
                "get-all-items", new JSONObject().put("groupId", HomeMenuConfig.groupId)).toString());
        assertEquals(1, items.length());
        assertEquals("85", items.getJSONObject(0).getString("salesGuidancePrice"));
    }
}
