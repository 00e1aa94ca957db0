/*
 * Shows the store's name and address. Each onResume starts a MyNongZiLoadTask built with this
 * activity. fetchStoreAddress fills the address fields from the remote organization service, or
 * sets errorMessage when the call fails. Taps on the name and address rows go to separate click
 * listeners. A returned result with request code 1 or 2 updates the matching label and reloads the
 * address.
 */
package com.example.kingnew.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONObject;

/**
 * 店铺名称与地址页面
 */
public class MyNongZiActivity extends StatusBarActivity {
    TextView shopNameText;
    private ImageView shopNameImage;
    TextView shopAddressText;
    private ImageView shopAddressImage;
    private LinearLayout shopNameLayout;
    private LinearLayout shopAddressLayout;

    /**
     * Stays "0" until a load succeeds and replaces it with the server's addressId.
     */
    String addressId = "0";
    String province;
    String city;
    String county;
    String town;
    String provinceCode;
    String cityCode;
    String countyCode;
    String townCode;
    String street;
    String errorMessage;
    String storeName;
    private View.OnClickListener shopNameClickListener = new MyNongZiNameClickListener(this);
    private View.OnClickListener shopAddressClickListener = new MyNongZiPlaceClickListener(this);

    private void applyStatusBarStyle() {
        MyNongZiLoadTask task = new MyNongZiLoadTask(this, this);
        task.execute();
    }

    /**
     * Blocks on the remote call, then assigns fields one by one. JSONObject.getString throws when
     * a key is missing, so a partial response leaves the earlier fields updated, the later ones
     * unchanged and errorMessage set. storeName is copied from HomeMenuConfig, not from the
     * response.
     */
    final void fetchStoreAddress() {
        try {
            JSONObject paramObject = new JSONObject();
            paramObject.put("storeId", HomeMenuConfig.storeId);
            Object storeAddressObject = HomeMenuConfig.apiClient.invoke("organization", "get-store-address", paramObject);
            JSONObject obj = new JSONObject(storeAddressObject.toString());
            addressId = obj.getString("addressId");
            province = obj.getString("province");
            city = obj.getString("city");
            county = obj.getString("county");
            town = obj.getString("town");
            provinceCode = obj.getString("provinceCode");
            cityCode = obj.getString("cityCode");
            countyCode = obj.getString("countyCode");
            townCode = obj.getString("townCode");
            street = obj.getString("street1");
            storeName = HomeMenuConfig.storeName;
        } catch (Exception e) {
            if (e.toString().contains("java.net.ConnectException")) {
                errorMessage = "网络异常";
            } else
                errorMessage = "获取店铺名称和地址错误";

        }
    }
    private void initViews(){
        shopNameText = (TextView) findViewById(R.id.dianpuname);
        shopNameImage = (ImageView) findViewById(R.id.dianpunameimg);
        shopAddressText = (TextView) findViewById(R.id.dianpuplace);
        shopAddressImage = (ImageView) findViewById(R.id.dianpuplaceimg);
        shopNameLayout = (LinearLayout) findViewById(R.id.dianpunamell);
        shopAddressLayout = (LinearLayout) findViewById(R.id.dianpuplacell);
    }
    private void setClickListeners(){
        shopNameLayout.setOnClickListener(shopNameClickListener);
        shopAddressLayout.setOnClickListener(shopAddressClickListener);
    }

    public void btnback(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 carries the name in the dianpuname extra, shown as 未填写 when empty. Code 2
        // carries the address in dianpuplace. Any result with data then reloads the address on the
        // calling thread, and the onResume that follows starts the load task again.
        if (data != null) {
            if (requestCode == 1) {
                if ((data.getExtras().getString("dianpuname").equals(""))) {
                    shopNameText.setText("未填写");
                } else {
                    shopNameText.setText(data.getExtras().getString("dianpuname"));
                }
            } else if (requestCode == 2) {
                shopAddressText.setText(data.getExtras().getString("dianpuplace"));
            }
            fetchStoreAddress();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mynongzi);
        initViews();
        setClickListeners();

    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so changes made on other screens appear when the user returns.
        super.onResume();
        applyStatusBarStyle();
    }
}
