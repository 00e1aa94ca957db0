package com.example.kingnew.status;

import static org.junit.Assert.assertEquals;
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
        for (int i = 0; i < 100 && view.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return view.getText().toString();
    }

    @Test
    public void overviewShowsArrearsStockCostAndTheWeeksSales() throws Exception {
        TestServer.login("丰收农资");
        String group = HomeMenuConfig.phoneNumber;
        long now = System.currentTimeMillis() / 1000;
        JSONObject item = new JSONObject(HomeMenuConfig.currentTubiao.invoke("goodsitem", "add-item-with-app",
                new JSONObject().put("groupId", group).put("name", "尿素").put("primaryUnit", "袋")
                        .put("accessoryUnit", "").put("packingQuantity", "")).toString());
        JSONArray bought = new JSONArray().put(new JSONObject().put("itemId", item.get("itemId"))
                .put("quantity", "10").put("price", "50").put("bagSale", "false"));
        HomeMenuConfig.currentTubiao.invoke("goodsinorder", "add-goods-in-order-with-app", new JSONObject()
                .put("groupId", group).put("billType", 1).put("billDate", now).put("totalAmount", "500")
                .put("goods", bought.toString()));
        JSONArray sold = new JSONArray().put(new JSONObject().put("itemId", item.get("itemId"))
                .put("quantity", "2").put("price", "80").put("bagSale", "false"));
        HomeMenuConfig.currentTubiao.invoke("goodsoutorder", "add-goods-out-order-with-app", new JSONObject()
                .put("groupId", group).put("customerId", "1").put("customerName", "李四").put("billType", 3)
                .put("billDate", now).put("billAmount", "160").put("totalAmount", "160").put("goods", sold.toString()));

        Activity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
        assertEquals("160.00", text(status, R.id.customer_arrears_amount));
        assertEquals("400.00", text(status, R.id.inventory_cost));
        assertEquals("160.00", text(status, R.id.all_sale_seven_day));
        assertEquals("60.00", text(status, R.id.all_profit_seven_day));

        status.findViewById(R.id.goto_customerlist).performClick();
        assertEquals(CustomerListActivity.class.getName(),
                shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }
}
