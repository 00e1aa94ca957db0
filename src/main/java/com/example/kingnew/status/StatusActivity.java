/*
 * Hosts the business status screen: a three-tab bar that swaps the seven-day, thirty-day and
 * other-range fragments into detail_fragment_area, and a header with customer arrears and
 * inventory cost totals. onCreate binds the views, shows the seven-day tab and places the red
 * indicator bar. StatusTabListener then reads screenWidth and currentTab to animate the bar and
 * calls showFragment. When a network is available, StatusActivityLoadTask calls
 * applyStatusBarStyle off the main thread and afterwards either toasts errorMessage or passes
 * result to showTotals.
 */
package com.example.kingnew.status;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.customer.CustomerListActivity;
import com.example.kingnew.goodsstocktake.GoodsstocktakeListActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.MoneyFormatter;
import com.example.kingnew.util.NetworkUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StatusActivity extends StatusBarActivity implements View.OnClickListener {
    RadioGroup tabGroup;
    RadioButton sevenDaysButton;
    RadioButton thirtyDaysButton;
    RadioButton otherButton;
    ImageView scrollBar;
    SevenDaysStatusFragment sevenDaysFragment;
    ThirtyDaysStatusFragment thirtyDaysFragment;
    OtherStatusFragment otherFragment;
    RelativeLayout customerListArea;
    RelativeLayout goodsStocktakeArea;
    TextView arrearsText;
    TextView inventoryCostText;
    String errorMessage;
    /**
     * Display width in pixels, read once in onCreate; every indicator position is a fixed fraction
     * of it.
     */
    int screenWidth;
    String result = "";
    /**
     * Tab shown now: 1 is seven days, 2 thirty days and 3 other, matching showFragment's index.
     * StatusTabListener reads it to pick the animation start before overwriting it.
     */
    int currentTab;
    List dataList;
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    /**
     * Replaces whatever fragment occupies detail_fragment_area, so only one status fragment is
     * attached at a time. An index outside 1 to 3 falls back to the seven-day fragment, and the
     * same three instances are reused on every switch.
     */
    void showFragment(int index) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (index) {
            case 1:
                transaction.replace(R.id.detail_fragment_area, this.sevenDaysFragment);
                break;
            case 2:
                transaction.replace(R.id.detail_fragment_area, this.thirtyDaysFragment);
                break;
            case 3:
                transaction.replace(R.id.detail_fragment_area, this.otherFragment);
                break;
            default:
                transaction.replace(R.id.detail_fragment_area, this.sevenDaysFragment);
                break;
        }
        transaction.commit();
    }

    /**
     * Fetches the business profile through apiClient and stores the raw reply in result. On
     * failure, result keeps its previous value and errorMessage is set instead; the load task
     * checks errorMessage first.
     */
    final void applyStatusBarStyle() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("groupId", HomeMenuConfig.groupId);
            requestBody.put("companyId", HomeMenuConfig.companyId);
            String body = HomeMenuConfig.apiClient.invoke("goodsinaccount", "get-business-profile", requestBody).toString();
            this.result = body;
        } catch (Exception error) {
            // Matches on the exception's text, so only errors whose toString names
            // ConnectException count as network errors. Everything else, including a failure while
            // building the request JSON, gets the generic load-failure message.
            if (error.toString().contains("java.net.ConnectException")) {
                this.errorMessage = "网络异常";
            } else {
                this.errorMessage = "数据加载失败";
            }
        }
    }

    /**
     * Fields not yet parsed when an exception occurs stay empty. If only totalInventoryCost is
     * missing, the arrears still show and the cost text is cleared.
     */
    void showTotals(String body) {
        String arrears = "";
        String costText = "";
        try {
            JSONObject jsonResponse = new JSONObject(body);
            arrears = MoneyFormatter.formatMoney(jsonResponse.getString("totalCustomerArrearsAmount"));
            costText = MoneyFormatter.formatMoney(jsonResponse.getString("totalInventoryCost"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrearsText.setText(arrears);
        this.inventoryCostText.setText(costText);
    }

    public void goBack(View source) {
        finish();
    }

    /**
     * The tab buttons are registered here too but fall to the default branch; tab switching is
     * driven by the RadioGroup's checked-change listener instead.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.goto_customerlist:
                intent = new Intent(this, CustomerListActivity.class);
                startActivity(intent);
                return;
            case R.id.goto_goodsstocktakelist:
                intent = new Intent(this, GoodsstocktakeListActivity.class);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsstocktake_status);
        this.tabGroup = (RadioGroup) findViewById(R.id.guide_radio_group);
        this.sevenDaysButton = (RadioButton) findViewById(R.id.details_seven);
        this.thirtyDaysButton = (RadioButton) findViewById(R.id.details_thirty);
        this.otherButton = (RadioButton) findViewById(R.id.details_other);
        this.scrollBar = (ImageView) findViewById(R.id.scroll_red_bar);
        this.customerListArea = (RelativeLayout) findViewById(R.id.goto_customerlist);
        this.goodsStocktakeArea = (RelativeLayout) findViewById(R.id.goto_goodsstocktakelist);
        this.arrearsText = (TextView) findViewById(R.id.customer_arrears_amount);
        this.inventoryCostText = (TextView) findViewById(R.id.inventory_cost);
        this.sevenDaysFragment = new SevenDaysStatusFragment();
        this.thirtyDaysFragment = new ThirtyDaysStatusFragment();
        this.otherFragment = new OtherStatusFragment();
        // Fills the area with the seven-day fragment at once; currentTab is set to 1 just below to
        // match.
        showFragment(1);
        this.dataList = new ArrayList();
        this.currentTab = 1;
        WindowManager wm = getWindowManager();
        Display disp = wm.getDefaultDisplay();
        this.screenWidth = disp.getWidth();
        int translateWidth = 0;
        // Extra indicator offset applied below API 17
        if (Build.VERSION.SDK_INT < 17) {
            // With a 1080-pixel screen the extra offset is 54 pixels.
            translateWidth = this.screenWidth / 20;
        }
        // The bar is a fifth of the screen wide and at most 3 pixels tall, so with 1080 pixels it
        // is 216 wide.
        this.scrollBar.setMaxWidth(this.screenWidth / 5);
        this.scrollBar.setMinimumWidth(this.screenWidth / 5);
        this.scrollBar.setMaxHeight(3);
        // Places the bar under whichever tab the layout starts checked. With 1080 pixels on API 17
        // or later, integer division gives x positions 72, 432 and 792 for the seven-day,
        // thirty-day and other tabs.
        if (this.sevenDaysButton.isChecked()) {
            this.scrollBar.setX((this.screenWidth / 15) + translateWidth);
        } else if (this.thirtyDaysButton.isChecked()) {
            this.scrollBar.setX((this.screenWidth / 15) + (this.screenWidth / 3) + translateWidth);
        } else if (this.otherButton.isChecked()) {
            this.scrollBar.setX((this.screenWidth / 15) + ((this.screenWidth * 2) / 3) + translateWidth);
        }
        this.otherButton.setOnClickListener(this);
        this.sevenDaysButton.setOnClickListener(this);
        this.thirtyDaysButton.setOnClickListener(this);
        this.customerListArea.setOnClickListener(this);
        this.goodsStocktakeArea.setOnClickListener(this);
        // translateWidth is passed on so the animated positions include the same pre-API-17 offset
        // as this first placement.
        this.tabGroup.setOnCheckedChangeListener(new StatusTabListener(this, translateWidth));
        // Without a network no load runs, so the totals keep the layout's initial text and no
        // error is shown.
        if (NetworkUtil.isNetworkAvailable(this)) {
            StatusActivityLoadTask statusActivityLoadTask = new StatusActivityLoadTask(this, this);
            statusActivityLoadTask.execute(new Void[0]);
        }
    }
}
