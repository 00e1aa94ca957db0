/*
 * Shows the stock movement history of a single item. onCreate reads the item id, name, stock total
 * and units from the launching intent, then binds the views. Each onResume starts a
 * GoodsInStockDetailLoadTask with this activity. loadDetailList fetches the item's records and
 * maps each to a date, a signed quantity, a stock figure and a type label, then sorts them with
 * GoodsInStockDateComparator. applyStatusBarStyle switches the screen to its empty state.
 */
package com.example.kingnew.goodsstocktake;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsInStockDeatailActivity extends StatusBarActivity {
    ListView listView;
    ImageView emptyImage;
    SimpleAdapter adapter;
    List records;
    String errorMessage;
    private String itemId;
    String itemName;
    String instockTotal;
    TextView nameView;
    TextView instockTotalView;
    View divider;
    /**
     * Left empty whenever accessoryUnit is empty, even if the intent carries an itemUnit.
     * loadDetailList uses that emptiness to pick integer formatting with no unit.
     */
    private String itemUnit;
    private String accessoryUnit;
    private SimpleDateFormat dateFormat;
    /**
     * Indexed by record type minus one: type 1 is 进货, type 7 is 销售, type 10 is 进货撤单.
     */
    private String[] typeNames;

    public GoodsInStockDeatailActivity() {
        super();
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        this.typeNames = new String[]{"进货", "销售退货", "销售撤单", "盘点库存", "盘盈", "盘亏", "销售", "进货退货", "报损", "进货撤单"};
    }

    /**
     * Every key read here has to be present. getStringExtra returns null for a missing key, and
     * the toString call on it then throws inside onCreate.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        this.itemId = intent.getStringExtra("itemId").toString();
        this.itemName = intent.getStringExtra("name").toString();
        this.instockTotal = intent.getStringExtra("instockTotal").toString();
        this.accessoryUnit = intent.getStringExtra("accessoryUnit").toString();
        if(this.accessoryUnit.equals("")) {
            this.itemUnit = "";
        }
        else {
            this.itemUnit = intent.getStringExtra("itemUnit").toString();
        }
    }

    private void bindViews() {
        this.listView = this.findViewById(R.id.goodsstocktakelistview);
        this.emptyImage = this.findViewById(R.id.goodsstocktakelistwushuju);
        this.nameView = this.findViewById(R.id.name);
        this.instockTotalView = this.findViewById(R.id.instock_total);
        this.divider = this.findViewById(R.id.divider_id);
    }

    /**
     * The array is walked from the last element to the first. Collections.sort is stable, so rows
     * the comparator ranks equal keep this reversed server order. If any record throws, the catch
     * returns the rows built so far, unsorted.
     */
    final List loadDetailList() {
        int index;
        ArrayList list = new ArrayList();
        try {
            JSONObject params = new JSONObject();
            params.put("itemId", this.itemId);
            JSONArray array = new JSONArray(HomeMenuConfig.apiClient.invoke("goodsstocktake", "get-single-goods-stocktake-detail", params).toString());
            index = array.length() - 1;
            while(true) {
                if(index < 0) {
                    break;
                }

                JSONObject item = array.getJSONObject(index);
                HashMap map = new HashMap();
                // The raw modifiedDate milliseconds are kept as a string next to the yyyy/MM/dd
                // text.
                map.put("datelong", String.valueOf(item.getLong("modifiedDate")));
                Date date = new Date(item.getLong("modifiedDate"));
                map.put("date", this.dateFormat.format(date));
                // Types 1 to 5 add to the stock, the others take from it
                if(Long.parseLong(item.get("type").toString()) <= 5) {
                    // The sign comes only from the type, and the quantity is formatted the same
                    // way either way. Example: a type 7 record takes the else branches, so it gets
                    // a leading "-" followed by the formatted quantity and itemUnit.
                    if(this.itemUnit.equals("")) {
                        map.put("quantity", "+" + ImageUtils.formatInteger(item.get("quantity").toString()));
                    }
                    else {
                        map.put("quantity", "+" + ImageUtils.formatPrice(item.get("quantity").toString()) + this.itemUnit);
                    }
                }
                else if(this.itemUnit.equals("")) {
                    map.put("quantity", "-" + ImageUtils.formatInteger(item.get("quantity").toString()));
                }
                else {
                    map.put("quantity", "-" + ImageUtils.formatPrice(item.get("quantity").toString()) + this.itemUnit);
                }

                // The stock figure uses the same integer-or-decimal choice as the quantity, but it
                // has no sign and is prefixed with 库存：.
                if(this.itemUnit.equals("")) {
                    map.put("goodsCount", "库存：" + ImageUtils.formatInteger(item.get("goodsCount").toString()));
                }
                else {
                    map.put("goodsCount", "库存：" + ImageUtils.formatPrice(item.get("goodsCount").toString()) + this.itemUnit);
                }

                // Only types 1 and 7 append " - " and the record's userName to the label, for
                // example 进货 followed by " - " and the name. A type outside 1 to 10 indexes past
                // typeNames and throws, which the catch below turns into 获取列表失败.
                if(Integer.parseInt(item.get("type").toString()) != 1 && Integer.parseInt(item.get("type").toString()) != 7) {
                    map.put("name", this.typeNames[Integer.parseInt(item.get("type").toString()) - 1]);
                }
                else {
                    String name = this.typeNames[Integer.parseInt(item.get("type").toString()) - 1] + " - " + item.get("userName").toString();
                    map.put("name", name);
                }

                list.add(map);
                --index;
            }

            Collections.sort(list, new GoodsInStockDateComparator(this));
        }
        catch(Exception e) {
            if(e.toString().contains("java.net.ConnectException")) {
                this.errorMessage = "网络异常";
            }
            else {
                this.errorMessage = "获取列表失败";
            }

            return list;
        }

        return list;
    }

    @Override public void onBackPressed() {
        this.finish();
    }

    public void btnback(View view) {
        this.finish();
    }

    /**
     * Sets the no-data look: the placeholder image is shown and the divider, total and name are
     * hidden. Nothing in this class makes those three visible again.
     */
    public void applyStatusBarStyle() {
        this.emptyImage.setVisibility(View.VISIBLE);
        this.divider.setVisibility(View.INVISIBLE);
        this.instockTotalView.setVisibility(View.INVISIBLE);
        this.nameView.setVisibility(View.INVISIBLE);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_in_stock_detail);
        this.readIntentExtras();
        // Views are bound after the extras are read. The two steps touch separate fields, so their
        // order does not matter.
        this.bindViews();
    }

    @Override protected void onResume() {
        super.onResume();
        // A new load task is started on every resume, so the history reloads whenever the screen
        // returns.
        new GoodsInStockDetailLoadTask(this, this).execute();
    }
}
