/*
 * Shows outgoing orders grouped into per-day sections, with a running total of their amounts.
 * loadOrders asks the backend for either every order of the group or those matching a customer,
 * time range and status. It builds one DateSection per calendar day, and fills orderRows with a
 * flat list of date keys plus status-prefixed order JSON. Filter values start at the last month in
 * initFilter and are replaced by request 2 in onActivityResult. onResume starts GoodsoutLoadTask,
 * so the list reloads every time the screen comes back.
 */
package com.example.kingnew.goodsoutorder;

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
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsoutListActivity extends StatusBarActivity {
    ListView listView;
    TextView accountText;
    ImageView emptyImage;
    List orderRows = new ArrayList();
    ArrayList sections;
    com.example.kingnew.adapter.SectionAdapter sectionAdapter;
    String totalAmount = "0";
    String customerId = "0";
    String customerName = "";
    String errorMessage;
    long startTime = 0;
    long endTime = 0;
    int orderStatus = 1;
    private Button addButton;
    private TextView filterText;
    private TextView titleText;
    private LinearLayout filterLayout;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private AdapterView.OnItemClickListener itemClickListener = new GoodsoutItemClickListener(this);
    private View.OnClickListener addClickListener = new OpenOrderClickListener(this);

    private View.OnClickListener filterClickListener = new SelectGoodsoutClickListener(this);


    boolean needsReload = false;
    boolean hasTitle = false;

    /**
     * Resets totalAmount and returns the day sections in response order. On any failure it sets
     * errorMessage and returns the sections finished so far. The all-orders request is used when
     * isAll is set, or when customId is empty and both times are 0. Otherwise the filtered request
     * is sent only if both times are non-zero. If only one time is set, no request is made, the
     * placeholder Object's text fails to parse as a JSON array, and the list comes back empty with
     * errorMessage set.
     */
    final ArrayList loadOrders(boolean isAll, String customId, long startTimeMillis, long endTimeMillis, int status) {
        totalAmount = "0";
        // A null customer becomes "0", which is not empty. With both times set, a null customer
        // therefore still takes the filtered branch.
        if (customId == null) {
            customId = "0";
        }
        ArrayList sectionDataList = new ArrayList();
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("groupId", HomeMenuConfig.groupId);
            Object ret = new Object();
            if (isAll || (customId.equals("") && startTimeMillis == 0 && endTimeMillis == 0)) {
                ret = HomeMenuConfig.apiClient.invoke("goodsoutorder", "get-out-orders-by-group", requestJson);
            } else {


                if (startTimeMillis != 0 && endTimeMillis != 0) {
                    requestJson.put("customerId", customId);
                    // The server gets seconds, so the milliseconds are divided by 1000; for
                    // example, 1700000000123 ms is sent as 1700000000.
                    requestJson.put("startDateTime", startTimeMillis / 1000);
                    requestJson.put("endDateTime", endTimeMillis / 1000);
                    requestJson.put("status", status);
                    ret = HomeMenuConfig.apiClient.invoke("goodsoutorder", "get-out-orders-by-group-customer-time-status", requestJson);
                }
            }
            Log.i("GoodsoutListActivity", "getData: getstoreuser = " + ret.toString());
            JSONArray responseArray = new JSONArray(ret.toString());

            com.example.kingnew.adapter.DateSection section = new com.example.kingnew.adapter.DateSection("");
            String currentDate = "";
            boolean isFirstSection = true;
            orderRows.clear();
            for (int i = 0; i < responseArray.length(); ++i) {
                JSONObject item = responseArray.getJSONObject(i);
                JSONArray goods = item.getJSONArray("goods");
                String goodsInfo = "";
                // Joins the goods names with "、" and no trailing separator, so names A, B and C
                // give "A、B、C".
                for (int m = 0; m < goods.length(); m++) {
                    goodsInfo = goodsInfo + goods.getJSONObject(m).getString("goodsName");
                    if (m != goods.length() - 1) {
                        goodsInfo += "、";
                    }
                }
                Log.d("goodsInfo2", goodsInfo);
                // When a title extra was given, revoked orders (status "2") are skipped entirely:
                // no row and no amount.
                if (hasTitle && item.get("orderStatus").toString().equals("2")) {
                    continue;
                }
                Map data = new HashMap();
                Date date = new Date(item.getLong("billDate"));
                String formatDate = dateFormat.format(date);
                // With the yyyy-MM-dd HH:mm pattern, the first 10 characters are the day key and
                // characters 11 to 15 are the HH:mm time shown on the row.
                String dateKey = formatDate.substring(0, 10);
                data.put("orderDate", dateFormat.format(date).substring(11, 16));
                // Revoked orders are still listed, with the yichexiao icon, but are left out of
                // totalAmount.
                if (item.get("orderStatus").toString().equals("2")) {
                    data.put("show_pic", R.drawable.yichexiao);

                } else {
                    data.put("show_pic", R.drawable.kongbai);
                    // The total is kept as a decimal string and summed with BigDecimal to avoid
                    // binary rounding; for example, "0" + "12.50" + "3.5" gives "16.00".
                    BigDecimal totalAmountBigDecimal = new BigDecimal(totalAmount).add(new BigDecimal(item.get("billAmount").toString()));
                    totalAmount = totalAmountBigDecimal.toString();
                }
                data.put("Name", item.get("customerName"));
                data.put("totalAmount", ImageUtils.formatPrice(item.get("billAmount").toString()) + " 元");

                data.put("goodsInfo", goodsInfo);
                // Grouping assumes orders of the same day arrive next to each other. A change of
                // day closes the current section and opens a new one, and orderRows gets the date
                // key before that day's first order.
                if (currentDate.equals(dateKey)) {
                    section.addItem(data);
                    orderRows.add(item.get("orderStatus").toString() + item.toString());
                } else {
                    // The initial section with an empty title is never added here, because the
                    // first order always starts a new day.
                    if (!isFirstSection) {
                        sectionDataList.add(section);
                    }
                    section = new com.example.kingnew.adapter.DateSection(dateKey);
                    section.addItem(data);
                    orderRows.add(dateKey);
                    orderRows.add(item.get("orderStatus").toString() + item.toString());
                    isFirstSection = false;
                    currentDate = dateKey;
                }
            }
            // Adds the last open section. When the response is empty this is skipped, so no empty
            // section appears.
            if (section.getItemCount() > 0) {
                sectionDataList.add(section);
            }
        } catch (Exception ex) {
            if (ex.toString().contains("java.net.ConnectException")) {
                errorMessage = "网络异常";
            } else {
                errorMessage = "获取列表失败";
            }
        }
        return sectionDataList;
    }

    private void loadData() {
        new GoodsoutLoadTask(this, this).execute();
    }

    private void initViews() {
        addButton = (Button) findViewById(R.id.id_addgoodsout);
        emptyImage = (ImageView) findViewById(R.id.goodsoutwushuju);
        listView = (ListView) findViewById(R.id.goodsoutlistview);
        filterLayout = (LinearLayout) findViewById(R.id.goodsoutlistselect);
        accountText = (TextView) findViewById(R.id.account);
        filterText = (TextView) findViewById(R.id.shaixuantext);
        titleText = (TextView) findViewById(R.id.actionbar_title);
    }

    private void bindListeners() {
        addButton.setOnClickListener(addClickListener);
        listView.setOnItemClickListener(itemClickListener);
        filterLayout.setOnClickListener(filterClickListener);
    }

    /**
     * Sizes the filter icon to 72/900 of the screen width; for example, 1080 px gives 1080 * 72 /
     * 900 = 86 px after integer division. The default range runs from one month ago to now.
     */
    private void initFilter() {
        Drawable maIcon = getResources().getDrawable(R.drawable.shaixuan);
        maIcon.setBounds(0, 0, HomeMenuConfig.screenWidth * 72 / 900, HomeMenuConfig.screenWidth * 72 / 900);
        filterText.setCompoundDrawables(maIcon, null, null, null);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        startTime = calendar.getTimeInMillis();
        calendar = Calendar.getInstance();
        endTime = calendar.getTimeInMillis();
    }

    /**
     * A title extra sets hasTitle, which makes loadOrders hide revoked orders. This call in
     * onCreate happens before the first load in onResume.
     */
    public void applyStatusBarStyle() {
        Intent intent = this.getIntent();
        if (intent.hasExtra("title")) {
            String pageTitle = intent.getStringExtra("title");
            hasTitle = true;
            titleText.setText(pageTitle);
        }
    }

    public void btnback(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 1) {
                Boolean isSuccess = data.getExtras().getBoolean("issuccess");
                if (isSuccess) {

                }
            }
            // Stores the chosen filter. Missing time extras become 0, and a missing status becomes
            // 0.
            if (requestCode == 2) {
                customerId = data.getStringExtra("customerid");
                customerName = data.getStringExtra("customername");
                startTime = data.getLongExtra("startDateTimelong", 0L);
                endTime = data.getLongExtra("endDateTimelong", 0L);
                orderStatus = data.getIntExtra("spinnerstatus", 0);
                needsReload = false;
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
        setContentView(R.layout.activity_goodsoutlist);
        initViews();
        bindListeners();
        initFilter();
        applyStatusBarStyle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first show and again after onActivityResult, so a new filter or a new
        // order shows up without any other trigger.
        loadData();
    }
}
