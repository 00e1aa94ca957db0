/*
 * Checks the store overview screen. One test seeds a purchase and a sale through the API and reads
 * the totals the screen loads. The other drives the custom-range fragment's date buttons and its
 * query checks. text polls a view until its load has filled it, because the screen's figures
 * arrive after setup returns.
 */
package com.example.kingnew.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.TestServer;
import com.example.kingnew.customer.CustomerListActivity;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StatusActivityTest {

    private static String text(Activity activity, int id) throws InterruptedException {
        TextView view = (TextView) activity.findViewById(id);
        // Polls at most 100 times, each with 20 ms of real sleep plus 50 ms of looper time; an
        // empty text is returned if nothing arrives.
        for (int i = 0; i < 100 && view.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return view.getText().toString();
    }

    @Test
    public void overviewShowsArrearsStockCostAndTheWeeksSales() throws Exception {
        TestServer.login("丰收农资");
        String group = HomeMenuConfig.groupId;
        // Dates are sent in seconds.
        long now = System.currentTimeMillis() / 1000;
        JSONObject item = new JSONObject(HomeMenuConfig.apiClient.invoke("goodsitem", "add-item-with-app",
                new JSONObject().put("groupId", group).put("name", "尿素").put("primaryUnit", "袋")
                        .put("accessoryUnit", "").put("packingQuantity", "")).toString());
        // Buys 10 at 50, a purchase of 500.
        JSONArray bought = new JSONArray().put(new JSONObject().put("itemId", item.get("itemId"))
                .put("quantity", "10").put("price", "50").put("bagSale", "false"));
        HomeMenuConfig.apiClient.invoke("goodsinorder", "add-goods-in-order-with-app", new JSONObject()
                .put("groupId", group).put("billType", 1).put("billDate", now).put("totalAmount", "500")
                .put("goods", bought.toString()));
        // Sells 2 at 80, a sale of 160.
        JSONArray sold = new JSONArray().put(new JSONObject().put("itemId", item.get("itemId"))
                .put("quantity", "2").put("price", "80").put("bagSale", "false"));
        HomeMenuConfig.apiClient.invoke("goodsoutorder", "add-goods-out-order-with-app", new JSONObject()
                .put("groupId", group).put("customerId", "1").put("customerName", "李四").put("billType", 3)
                .put("billDate", now).put("billAmount", "160").put("totalAmount", "160").put("goods", sold.toString()));

        Activity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
        // The 160 sale shows as the customer's arrears.
        assertEquals("160.00", text(status, R.id.customer_arrears_amount));
        // Stock cost: the 8 bags left at 50 give 400.
        assertEquals("400.00", text(status, R.id.inventory_cost));
        assertEquals("160.00", text(status, R.id.all_sale_seven_day));
        // Profit: 160 sold minus a cost of 2 × 50 gives 60.
        assertEquals("60.00", text(status, R.id.all_profit_seven_day));

        status.findViewById(R.id.goto_customerlist).performClick();
        // Only the started intent is checked; the customer list itself is not built.
        assertEquals(CustomerListActivity.class.getName(),
                shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customRangeIsCheckedBeforeItIsAsked() throws Exception {
        TestServer.login("丰收农资");
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
        status.findViewById(R.id.details_other).performClick();
        // Idling lets the fragment switch finish before otherFragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        OtherStatusFragment other = status.otherFragment;
        // The end button that opened the calendar also closes it, and the start date is untouched.
        TextView start = other.getView().findViewById(R.id.date_start_time);
        String startShown = start.getText().toString();
        other.getView().findViewById(R.id.date_finish_time).performClick();
        // The second click on the end button closes the calendar that the first click opened.
        other.getView().findViewById(R.id.date_finish_time).performClick();
        // Start text and startTime are checked in one string: the text is unchanged and startTime
        // is still 0.
        assertEquals(startShown + " 0", start.getText() + " " + other.startTime);
        // Opening the end calendar sets endTime.
        assertTrue(other.endTime > 0);
        long day = 24 * 3600 * 1000L;
        // Half a day before now, so today + 3 days is surely in the future.
        long today = System.currentTimeMillis() - day / 2;
        // Each range breaks one rule, checked in order: the start is 2 days after the end; a
        // 100-day span is over the 90 days allowed; and an end 3 days after today, with a 4-day
        // span, passes the first two checks.
        long[][] ranges = {{today, today - 2 * day}, {today - 100 * day, today}, {today - day, today + 3 * day}};
        String[] said = {"开始日期不能大于结束日期", "最长时间跨度为90天", "查询日期不能超过今天"};
        for (int i = 0; i < ranges.length; i++) {
            other.startTime = ranges[i][0];
            other.endTime = ranges[i][1];
            // The fields are set directly, and the query button then shows the dialog for the
            // broken rule.
            other.getView().findViewById(R.id.call_sale_data).performClick();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals(said[i], ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
            // Closing it leaves the next range's dialog as the latest one.
            dialog.dismiss();
        }
    }
}
