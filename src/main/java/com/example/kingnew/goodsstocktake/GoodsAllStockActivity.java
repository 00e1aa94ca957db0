/*
 * Lists every stocked item of the current group and company. onCreate inflates the layout, finds
 * the list and empty-state image, and hooks the item click listener. Each onResume starts a new
 * GoodsAllStockLoadTask with this activity. loadStockList is the network call that turns the
 * get-all-repertory response into one HashMap of display strings per item, plus the raw item JSON.
 * It is not called from this class itself. A failed fetch returns whatever rows were built and
 * sets errorMessage.
 */
package com.example.kingnew.goodsstocktake;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsAllStockActivity extends StatusBarActivity {
    ListView listView;
    ImageView emptyImage;
    List stocks;
    /**
     * Set by loadStockList when fetching or parsing throws. Nothing in this class resets it, so it
     * can still hold an earlier message after a later success.
     */
    String errorMessage;
    GoodsAllStockAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener = new GoodsAllStockItemClickListener(this);

    public GoodsAllStockActivity() {
        super();
    }

    /**
     * The argument i is not read. Any exception ends the loop, and the rows built before it are
     * still returned. So a bad element partway through yields a partial list rather than an empty
     * one.
     */
    final List loadStockList(int i) {
        ArrayList list = new ArrayList();
        try {
            JSONObject params = new JSONObject();
            params.put("groupId", HomeMenuConfig.groupId);
            params.put("companyId", HomeMenuConfig.companyId);
            JSONArray array = new JSONArray(HomeMenuConfig.apiClient.invoke("goodsstocktake", "get-all-repertory", params).toString());
            int index;
            for(index = 0; index < array.length(); ++index) {
                JSONObject item = array.getJSONObject(index);
                HashMap map = new HashMap();
                if(item.get("oneImageUrl").equals("") && item.get("twoImageUrl").equals("") && item.get("threeImageUrl").equals("")) {
                    map.put("oneImageUrl", "");
                }
                else {
                    // Use the first image that is set
                    String imageUrl = item.get("oneImageUrl").equals("") ? !item.get("twoImageUrl").equals("") ? "http://" + getString(R.string.server_host) + ":8080" + item.get("twoImageUrl") : "http://" + getString(R.string.server_host) + ":8080" + item.get("threeImageUrl") : "http://" + getString(R.string.server_host) + ":8080" + item.get("oneImageUrl");
                    map.put("oneImageUrl", imageUrl);
                }

                map.put("name", item.get("name"));
                // With no packing quantity only primaryUnit is shown. Otherwise the text reads
                // quantity, space, accessoryUnit/primaryUnit, for example "12 bottle/box".
                if(item.get("packingQuantity").equals("")) {
                    map.put("packingQuantity", item.get("primaryUnit"));
                }
                else {
                    map.put("packingQuantity", item.get("packingQuantity") + " " + item.get("accessoryUnit") + "/" + item.get("primaryUnit"));
                }

                // Items without an accessoryUnit show stock as an integer with no unit. Items with
                // one use formatPrice followed by a space and primaryUnit.
                if(item.get("accessoryUnit").equals("")) {
                    map.put("repertoryQuantity", "库存：" + ImageUtils.formatInteger(item.get("repertoryQuantity").toString()));
                }
                else {
                    map.put("repertoryQuantity", "库存：" + ImageUtils.formatPrice(item.get("repertoryQuantity").toString()) + " " + item.get("primaryUnit"));
                }

                // The complete item JSON is stored as a string beside the display fields.
                map.put("goodsstocktakemes", item.toString());
                map.put("itemId", item.get("itemId"));
                map.put("itemUnit", item.get("primaryUnit"));
                map.put("accessoryUnit", item.get("accessoryUnit"));
                list.add(map);
            }
        }
        catch(Exception e) {
            // A network error is recognised only by this text appearing in e.toString(). Every
            // other failure gets the generic list message.
            if(e.toString().contains("java.net.ConnectException")) {
                this.errorMessage = "网络异常";
            }
            else {
                this.errorMessage = "获取列表失败";
            }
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
     * Despite its name this only looks up the list and empty image. It must run after
     * setContentView, or findViewById returns null.
     */
    private void applyStatusBarStyle() {
        this.listView = this.findViewById(R.id.goodsstocktakelistview);
        this.emptyImage = this.findViewById(R.id.goodsstocktakelistwushuju);
    }

    /**
     * Must run after the views are found, because listView is null until then.
     */
    private void bindListeners() {
        this.listView.setOnItemClickListener(this.itemClickListener);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_all_stock_list);
        this.applyStatusBarStyle();
        this.bindListeners();
    }

    @Override protected void onResume() {
        super.onResume();
        // A fresh task is started on every resume, so the list reloads each time the screen comes
        // back to the foreground.
        new GoodsAllStockLoadTask(this, this).execute();
    }
}
