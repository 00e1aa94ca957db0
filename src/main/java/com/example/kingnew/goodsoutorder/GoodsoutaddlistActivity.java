/*
 * Lists the goods of an outgoing order, one row for each entry of the JSON array passed as the
 * goods extra. loadGoods turns each entry into a display map in mapList and keeps its JSON text in
 * jsonList at the same index. It then attaches a GoodsoutItemAdapter built with this activity.
 * goodsoutaddlistback returns jsonList to the caller as the goodsitem result.
 */
package com.example.kingnew.goodsoutorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for adding goods items to a goods-out order list.
 * Displays all added goods with their unit, price info, quantity, and subtotal.
 */
public class GoodsoutaddlistActivity extends Activity {

    private ListView goodsListView;
    private GoodsoutItemAdapter goodsAdapter;

    /**
     * Parallel lists: row i of mapList holds the display strings for the item whose JSON text is
     * entry i of jsonList. Both lists are package-visible.
     */
    List mapList = new ArrayList();
    List jsonList = new ArrayList();

    private void bindViews() {
        goodsListView = (ListView) findViewById(R.id.addgoodslist);
    }

    private void initListeners() {
    }

    /**
     * An empty packingQuantity marks a single-unit item: the row reads price元unit×qty and the name
     * shows the primary unit. Otherwise the unit follows both the price and the quantity, and the
     * name shows the packing ratio. The subtotal multiplies price by quantity as BigDecimal, so
     * 2.5 and 4 give 10.0 before formatPrice. A malformed entry ends the loop with a toast,
     * leaving earlier rows in the lists and no adapter attached.
     */
    private void loadGoods() {
        try {
            JSONArray goodsArray = new JSONArray(getIntent().getStringExtra("goods"));
            for (int idx = 0; idx < goodsArray.length(); idx++) {
                JSONObject goodItem = new JSONObject(goodsArray.get(idx).toString());
                Map row = new HashMap();
                if (goodItem.get("packingQuantity").equals("")) {
                    row.put("outUnit", goodItem.get("price").toString() + "元"
                            + goodItem.get("outUnit").toString() + "×"
                            + goodItem.get("quantity").toString());
                    row.put("name", goodItem.get("goodsname").toString()
                            + "(" + goodItem.get("primaryUnit").toString() + ")");
                } else {
                    row.put("outUnit", goodItem.get("price").toString() + "元/"
                            + goodItem.get("outUnit").toString() + "×"
                            + goodItem.get("quantity").toString() + goodItem.get("outUnit").toString());
                    row.put("name", goodItem.get("goodsname").toString()
                            + "(" + goodItem.get("packingQuantity").toString() + " "
                            + goodItem.get("accessoryUnit").toString() + "/"
                            + goodItem.get("primaryUnit").toString() + ")");
                }
                row.put("price", "小计: " + ImageUtils
                        .formatPrice(new BigDecimal(goodItem.get("price").toString())
                                .multiply(new BigDecimal(goodItem.get("quantity").toString())).toString())
                        + " 元");
                jsonList.add(goodItem.toString());
                mapList.add(row);
            }
            goodsAdapter = new GoodsoutItemAdapter(this, this);
            goodsListView.setAdapter(goodsAdapter);
        } catch (JSONException ex) {
            Toast.makeText(this, "获取信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void goodsoutaddlistback(View view) {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsoutaddlist);
        bindViews();
        initListeners();
        loadGoods();
    }

    /**
     * ArrayList.toString joins the JSON strings as [a, b], which reads back as a JSON array. The
     * result is RESULT_OK even when no goods were loaded.
     */
    public void finishWithResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("goodsitem", jsonList.toString());
        GoodsoutaddlistActivity.this.setResult(RESULT_OK, resultIntent);
        GoodsoutaddlistActivity.this.finish();
    }

    /**
     * Closing by touch finishes without setting a result, unlike goodsoutaddlistback.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
