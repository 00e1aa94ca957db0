/*
 * Lists the group's stock counts, grouped by day. Each onResume starts a
 * GoodsstocktakeListLoadTask with this activity. loadGroups fetches get-goods-stocktake-detail and
 * returns DateSection objects, one for each run of consecutive records on the same day. It also
 * rebuilds dateKeys as a flat list of day headers and record JSON strings. The add button opens
 * GoodsstocktakeAddActivity, and row clicks go to GoodsstocktakeListItemClickListener.
 */
package com.example.kingnew.goodsstocktake;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.adapter.DateSection;
import com.example.kingnew.adapter.SectionAdapter;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsstocktakeListActivity extends StatusBarActivity implements View.OnClickListener {
    ListView listView;
    ImageView emptyImage;
    ArrayList groups;
    SectionAdapter adapter;
    String errorMessage;
    private Button addButton;
    /**
     * Example: records A and B on day d1 followed by C on d2 give [d1, A-json, B-json, d2,
     * C-json]. This matches the order of sections and their items.
     */
    List dateKeys;
    private SimpleDateFormat dateFormat;
    private AdapterView.OnItemClickListener itemClickListener;

    public GoodsstocktakeListActivity() {
        super();
        this.dateKeys = new ArrayList();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.itemClickListener = new GoodsstocktakeListItemClickListener(this);
    }

    /**
     * The argument i is not read. Only neighbouring records are merged, so days d1, d2, d1 in that
     * order produce three sections, with d1 appearing twice.
     */
    final ArrayList loadGroups(int i) {
        String message;
        ArrayList list = new ArrayList();
        try {
            JSONObject params = new JSONObject();
            params.put("groupId", HomeMenuConfig.groupId);
            JSONArray array = new JSONArray(HomeMenuConfig.apiClient.invoke("goodsstocktake", "get-goods-stocktake-detail", params).toString());
            // This untitled placeholder is never added to the result. firstGroup blocks the add
            // for the first record, and with an empty array its item count stays 0.
            DateSection section = new DateSection("");
            this.dateKeys.clear();
            int firstGroup = 1;
            String lastDay = "";
            int index;
            // Group the entries by day; dateKeys gets one entry per day header and per record
            for(index = 0; index < array.length(); ++index) {
                JSONObject item = array.getJSONObject(index);
                HashMap map = new HashMap();
                Date date = new Date(item.getLong("billDate"));
                // For the yyyy-MM-dd HH:mm pattern, characters 0 to 10 are the day and 11 to 16
                // are HH:mm.
                String day = this.dateFormat.format(date).substring(0, 10);
                map.put("orderDate", this.dateFormat.format(date).substring(11, 16));
                map.put("Name", item.get("goodsName"));
                if(item.get("accessoryUnit").equals("")) {
                    map.put("totalAmount", "盘点：" + ImageUtils.formatInteger(item.get("checkQuantity").toString()));
                }
                else {
                    map.put("totalAmount", "盘点：" + ImageUtils.formatPrice(item.get("checkQuantity").toString()) + " " + item.get("primaryUnit"));
                }

                map.put("show_pic", R.drawable.kongbai);
                if(lastDay.equals(day)) {
                    section.addItem(map);
                }
                else {
                    // A section is added only when the next day begins. The last one is added
                    // after the loop.
                    if(firstGroup == 0) {
                        list.add(section);
                    }

                    section = new DateSection(day);
                    section.addItem(map);
                    this.dateKeys.add(day);
                    lastDay = day;
                    firstGroup = 0;
                }

                this.dateKeys.add(item.toString());
            }

            if(section.getItemCount() > 0) {
                list.add(section);
            }
        }
        catch(Exception e) {
            if(e.toString().contains("java.net.ConnectException")) {
                message = "网络异常";
            }
            else {
                message = "获取列表失败";
            }

            this.errorMessage = message;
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

    private void applyStatusBarStyle() {
        this.listView = this.findViewById(R.id.goodsstocktakelistview);
        this.emptyImage = this.findViewById(R.id.goodsstocktakelistwushuju);
        this.addButton = this.findViewById(R.id.actionbar_add_stocktake);
    }

    private void bindListeners() {
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.addButton.setOnClickListener(this);
    }

    /**
     * The add screen is opened with startActivity, so its issuccess result is never received here.
     * The list refreshes through the onResume reload instead.
     */
    @Override public void onClick(View v) {
        if(v.getId() == R.id.actionbar_add_stocktake) {
            this.startActivity(new Intent(this, GoodsstocktakeAddActivity.class));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_goodsstocktakelist);
        this.applyStatusBarStyle();
        this.bindListeners();
    }

    @Override protected void onResume() {
        super.onResume();
        new GoodsstocktakeListLoadTask(this, this).execute();
    }
}
