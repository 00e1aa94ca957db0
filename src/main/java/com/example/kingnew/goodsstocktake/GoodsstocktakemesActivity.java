/*
 * Shows one stock count in detail, built from the JSON string in the goodsstocktakemes intent
 * extra. Quantities appear as integers without a unit when accessoryUnit is empty, and otherwise
 * as decimals followed by primaryUnit. The purchase price row is hidden when firstInPrice is -1.
 * Any failure while reading shows a toast.
 */
package com.example.kingnew.goodsstocktake;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class GoodsstocktakemesActivity extends StatusBarActivity {
    private TextView itemNameView;
    private TextView checkQuantityView;
    private TextView originalQuantityView;
    private TextView descriptionView;
    private TextView billDateView;
    private TextView packingView;
    private LinearLayout priceLayout;
    private TextView priceView;
    private SimpleDateFormat dateFormat;

    public GoodsstocktakemesActivity() {
        super();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * Fields are filled top to bottom. An exception stops at that point, so views already set keep
     * their new text and later ones keep their layout defaults.
     */
    private void applyStatusBarStyle() {
        try {
            Intent intent = this.getIntent();
            JSONObject stocktake = new JSONObject(intent.getStringExtra("goodsstocktakemes"));
            this.itemNameView.setText(stocktake.get("goodsName").toString());
            // With no accessoryUnit the packing line is hidden. Otherwise it reads, for example,
            // "12瓶/箱".
            if(stocktake.get("accessoryUnit").equals("")) {
                this.checkQuantityView.setText(ImageUtils.formatInteger(stocktake.get("checkQuantity").toString()));
                this.originalQuantityView.setText(ImageUtils.formatInteger(stocktake.get("originallyQuantity").toString()));
                this.packingView.setVisibility(View.GONE);
            }
            else {
                this.checkQuantityView.setText(ImageUtils.formatPrice(stocktake.get("checkQuantity").toString()) + " " + stocktake.get("primaryUnit"));
                this.originalQuantityView.setText(ImageUtils.formatPrice(stocktake.get("originallyQuantity").toString()) + " " + stocktake.get("primaryUnit"));
                this.packingView.setText(stocktake.get("packingQuantity").toString() + stocktake.get("accessoryUnit").toString() + "/" + stocktake.get("primaryUnit").toString());
            }

            // firstInPrice is compared as text, so a numeric -1 and the string "-1" both hide the
            // row. A value such as 3.5 shows formatPrice output followed by " 元".
            if(stocktake.get("firstInPrice").toString().equals("-1")) {
                this.priceLayout.setVisibility(View.GONE);
            }
            else {
                this.priceLayout.setVisibility(View.VISIBLE);
                this.priceView.setText(ImageUtils.formatPrice(stocktake.get("firstInPrice").toString()) + " 元");
            }

            // description is optional and checked with has. The other keys are read with get,
            // which throws JSONException when the key is missing.
            if(stocktake.has("description")) {
                this.descriptionView.setText(stocktake.getString("description"));
            }

            Date billDate = new Date(stocktake.getLong("billDate"));
            this.billDateView.setText(this.dateFormat.format(billDate));
        }
        catch(Exception e) {
            if(e.toString().contains("java.net.ConnectException")) {
                Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(this, "获取盘点信息失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void bindViews() {
        this.itemNameView = this.findViewById(R.id.itemname);
        this.originalQuantityView = this.findViewById(R.id.originallyQuantity);
        this.checkQuantityView = this.findViewById(R.id.checkQuantity);
        this.descriptionView = this.findViewById(R.id.description);
        this.billDateView = this.findViewById(R.id.billDate);
        this.packingView = this.findViewById(R.id.packingQuantity);
        this.priceLayout = this.findViewById(R.id.pricell);
        this.priceView = this.findViewById(R.id.price);
    }

    @Override public void onBackPressed() {
        this.finish();
    }

    public void btnback(View view) {
        this.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_goodsstocktakemes);
        // Views must be bound before they are filled, because filling writes into fields that are
        // null until bindViews runs.
        this.bindViews();
        this.applyStatusBarStyle();
    }
}
