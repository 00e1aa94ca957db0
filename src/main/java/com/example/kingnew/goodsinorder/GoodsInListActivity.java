/*
 * Lists incoming-goods orders grouped by date and reaches the filter, add and detail screens
 * through its listeners. onCreate binds views and listeners and sets a default one-month window,
 * and each onResume starts a GoodsInListLoadTask. fetchOrders asks the API for either all of the
 * group's orders or a supplier/time/status filtered set. It builds DateSection groups, fills
 * orderIdList in row order, sums totalAmount and sets errorMessage on failure. Filter choices
 * returned through onActivityResult are stored in the supplier, time and status fields before
 * onResume starts the next load.
 */
package com.example.kingnew.goodsinorder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.adapter.DateSection;
import com.example.kingnew.adapter.SectionAdapter;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsInListActivity
        extends StatusBarActivity {

    private static String TAG = "GoodsInListActivity";
    private Button addGoodsButton;
    ImageView emptyImage;
    ListView orderListView;
    private LinearLayout filterLayout;
    private TextView filterText;
    private TextView titleText;
    TextView accountText;
    List orderIdList;
    SectionAdapter listAdapter;
    ArrayList orderIds;
    private SimpleDateFormat dateFormat;
    String errorMessage;
    /**
     * Sum of the non-revoked orders' amounts from the last fetchOrders, kept as a decimal string
     * and reset to "0" at the start of each fetch.
     */
    String totalAmount;
    String supplierName;
    /**
     * "0" is the default supplier; because it is non-empty, it still sends fetchOrders down its
     * filtered branch when refresh is false.
     */
    String supplierId;
    /**
     * Filter window in epoch milliseconds; fetchOrders sends it as whole seconds, e.g. 90,500 ms
     * goes out as 90.
     */
    long startTime;
    long endTime;
    /**
     * Status sent with the filtered query; replaced by the "spinnerstatus" result extra.
     */
    int status;
    boolean needsRefresh;
    /**
     * Set when opened with a "title" extra: the list then picks an order for the caller.
     */
    boolean hasTitle;
    private AdapterView.OnItemClickListener itemClickListener;
    private View.OnClickListener filterClickListener;
    private View.OnClickListener addClickListener;

    /**
     * Listeners are created here but attached in bindListeners once the views exist.
     */
    public GoodsInListActivity() {
        orderIdList = new ArrayList();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        totalAmount = "0";
        supplierId = "0";
        supplierName = "";
        startTime = 0L;
        endTime = 0L;
        status = 1;
        needsRefresh = false;
        itemClickListener = new GoodsInListItemClickListener(this);
        filterClickListener = new GoodsInListFilterClickListener(this);
        addClickListener = new GoodsInListAddClickListener(this);
    }

    /**
     * Sizes the filter icon and sets the default time window; it reads filterText, so it must run
     * after bindViews, as onCreate does.
     */
    private void applyStatusBarStyle() {
        // The icon is a square of 72/900 of the screen width with integer division, e.g. 1080 * 72
        // / 900 = 86 px on a 1080 px wide screen.
        Drawable drawable = getResources().getDrawable(R.drawable.shaixuan);
        ((Drawable) (drawable)).setBounds(
                0,
                0,
                HomeMenuConfig.screenWidth * 72 / 900,
                72 * HomeMenuConfig.screenWidth / 900);
        filterText.setCompoundDrawables(drawable, null, null, null);
        Calendar calendar = Calendar.getInstance();
        // The default window runs from one month before now up to now.
        calendar.add(Calendar.MONTH, -1);
        startTime = calendar.getTimeInMillis();
        endTime = Calendar.getInstance()
                .getTimeInMillis();
    }

    // Groups the orders into date sections; orderIdList mirrors the list rows (date headers and order ids).
    final ArrayList fetchOrders(boolean refresh, String supplierId, long startTime, long endTime, int status) {
        totalAmount = "0";
        if (supplierId == null) {
            supplierId = "0";
        }
        ArrayList result = new ArrayList();
        try {
            JSONObject params = new JSONObject();
            params.put("groupId", HomeMenuConfig.groupId);
            // If the filtered branch is taken but either time is 0, no request is made and
            // response stays a plain Object; its toString is not JSON, so the parse below throws
            // and the catch sets the list error.
            Object response = new Object();
            Log.i(GoodsInListActivity.TAG, "getData: jsonParams = " + params.toString());
            // refresh true always fetches every order of the group. Otherwise the filtered call is
            // used whenever the supplier id is non-empty or a time is set, e.g. the default
            // supplier "0" with both times 0 still picks this branch.
            if (!refresh && (!supplierId.equals("") || startTime != 0L || endTime != 0L)) {
                if (startTime != 0L && endTime != 0L) {
                    params.put("supplierId", supplierId);
                    params.put("startDateTime", startTime / 1000L);
                    params.put("endDateTime", endTime / 1000L);
                    params.put("status", status);
                    response = HomeMenuConfig.apiClient.invoke("goodsinorder", "get-in-order-by-group-supplier-time-status", params);
                }
            } else {
                response = HomeMenuConfig.apiClient.invoke("goodsinorder", "get-in-orders-by-group", params);
            }
            JSONArray jsonArray = new JSONArray(response.toString());
            // i == 1 means no real section has been opened yet, so this empty placeholder is never
            // added to result; an empty response leaves result empty.
            DateSection dateSection = new DateSection("");
            orderIdList.clear();
            int i = 1;
            String cur = "";
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject order = jsonArray.getJSONObject(j);
                JSONArray all = order.getJSONArray("goods");
                String goodsInfo = "";
                int k = 0;
                // Goods names are joined with "、" and no trailing separator, e.g. three goods A,
                // B, C give "A、B、C".
                for (int k1 = 0; k1 < all.length(); ++k1, ++k) {
                    JSONObject curGood = all.getJSONObject(k);
                    goodsInfo = goodsInfo + curGood.getString("goodsName");
                    if (k != all.length() - 1) {
                        goodsInfo = goodsInfo + "、";
                    }
                }
                HashMap orderHashMap = new HashMap();
                Date date = new Date(order.getLong("orderDate"));
                // Both slices come from the "yyyy-MM-dd HH:mm" text. Characters 0–9 are the date,
                // used as the section header, and 11–15 are the time shown on the row under
                // "orderDate".
                String orderDate = dateFormat.format(date).substring(0, 10);
                String orderTime = dateFormat.format(date).substring(11, 16);
                orderHashMap.put("orderDate", orderTime);
                // Orders with orderStatus "2", the status the revoke request sends, get the
                // yichexiao image and are left out of totalAmount; every other order adds its
                // amount.
                if (order.get("orderStatus").toString()
                        .equals("2")) {
                    orderHashMap.put("show_pic", R.drawable.yichexiao);
                } else {
                    orderHashMap.put("show_pic", R.drawable.kongbai);
                    // BigDecimal keeps the sum exact, e.g. "0.10" + "0.20" gives "0.30" with no
                    // binary-float rounding.
                    totalAmount = (new BigDecimal(totalAmount)).add(new BigDecimal(order.get("totalAmount")
                                    .toString()))
                            .toString();
                }
                orderHashMap.put("Name", order.get("supplierName"));
                orderHashMap.put("totalAmount", (new StringBuilder()).append(ImageUtils.formatPrice(order.get("totalAmount")
                                .toString()))
                        .append(" 元")
                        .toString());
                orderHashMap.put("goodsInfo", goodsInfo);
                // Only consecutive orders with the same date share a section; the same date
                // appearing again later opens a new section.
                if (cur.equals(orderDate)) {
                    dateSection.addItem(orderHashMap);
                } else {
                    if (i == 0) {
                        result.add(dateSection);
                    }
                    i = 0;
                    dateSection = new DateSection(orderDate);
                    dateSection.addItem(orderHashMap);
                    // A new date adds its header entry before the order id, e.g. orders a and b on
                    // date D1 and c on D2 give [D1, a, b, D2, c].
                    orderIdList.add(orderDate);
                }
                orderIdList.add(order.get("orderId")
                        .toString());
                cur = orderDate;
            }
            if (dateSection.getItemCount() > 0) {
                result.add(dateSection);
            }
        } catch (Exception e) {
            Log.i(TAG, (new StringBuilder()).append("getData: e = ")
                    .append(e.toString())
                    .toString());
            // A connection failure is recognised from the exception's text and gets the network
            // message; everything else gets the generic list-failure message.
            if (e.toString()
                    .contains("java.net.ConnectException")) {
                errorMessage = "网络异常";
            } else {
                errorMessage = "获取列表失败";
            }
            return result;
        }
        return result;

    }

    private void loadOrders() {
        new GoodsInListLoadTask(this, this).execute(new Object[0]);
    }

    private void bindViews() {
        addGoodsButton = (Button) findViewById(R.id.id_addgoodsout);
        emptyImage = (ImageView) findViewById(R.id.goodsoutwushuju);
        orderListView = (ListView) findViewById(R.id.goodsoutlistview);
        filterLayout = (LinearLayout) findViewById(R.id.goodsoutlistselect);
        accountText = (TextView) findViewById(R.id.account);
        filterText = (TextView) findViewById(R.id.shaixuantext);
        titleText = (TextView) findViewById(R.id.actionbar_title);
    }

    private void bindListeners() {
        addGoodsButton.setOnClickListener(addClickListener);
        orderListView.setOnItemClickListener(itemClickListener);
        filterLayout.setOnClickListener(filterClickListener);
    }

    public void btnback(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Request 1 reloads only when the result's "issuccess" flag is true.
            if (requestCode == 1) {
                Bundle bundle = data.getExtras();
                Boolean result = bundle.getBoolean("issuccess");
                if (result.booleanValue()) {
                    loadOrders();
                }
            }
            // Request 2 carries the filter choices; missing time extras become 0, and a missing
            // status becomes 0. onResume runs after this callback and starts the reload.
            if (requestCode == 2) {
                supplierId = data.getStringExtra("supplierid");
                supplierName = data.getStringExtra("suppliername");
                startTime = data.getLongExtra("startDateTimelong", 0L);
                endTime = data.getLongExtra("endDateTimelong", 0L);
                status = data.getIntExtra("spinnerstatus", 0);
                needsRefresh = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_in_list);
        bindViews();
        bindListeners();
        applyStatusBarStyle();
        if (getIntent().hasExtra("title")) {
            hasTitle = true;
            titleText.setText(getIntent().getStringExtra("title"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, so coming back from the filter
        // or add screen shows fresh data.
        loadOrders();
    }
}
