/*
 * Lets the user pick goods items from a two-pane screen: an expandable list of categories on the
 * left and the items of one category on the right. Categories and items come from
 * HomeMenuConfig.apiClient, and loads are started by GoodsitemLoadTask from onCreate. Load
 * failures set errorMessage and return what was gathered instead of throwing. The current choice
 * lives in selectedItems, keyed by itemId, with the item JSON string as the value. Each refresh
 * copies that choice into every row's show_pic, using sanjiao for chosen rows and kongbai for the
 * rest, in both the right list and allItems, then redraws the category list.
 */
package com.example.kingnew.goodsoutorder;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsitemSelectActivity extends StatusBarActivity {
    List topCategories = new ArrayList();
    List rightItems = new ArrayList();
    List allItems = new ArrayList();
    /**
     * Maps the Integer index of a group in topCategories to the List of its child category maps,
     * each holding categoryId and description.
     */
    Map subCategoryMap = new HashMap();
    JSONArray selectedGoodsArray = new JSONArray();
    /**
     * Key is the itemId string and value is the item's JSON text; the show_pic marks on rows are
     * derived from this map and from nothing else.
     */
    Map selectedItems = new HashMap();
    int checkedIndex = -1;
    SimpleAdapter goodsAdapter;
    /**
     * Set by loadItemsByCategory and loadCategories when their request or parsing fails, so the
     * caller can report the error after getting a short or empty list.
     */
    String errorMessage;
    int itemCount;
    /**
     * When true, rows get an empty price label instead of the formatted sales guidance price.
     */
    boolean fromGoodsIn;
    boolean returnGoods = false;
    LayoutInflater inflater;
    ExpandableListView leftCategories;
    ListView rightGoodsList;
    ImageView emptyImage;
    RelativeLayout topGroupLayout;
    private Button addButton;
    private Button addArrButton;
    private LinearLayout addLayout;
    FrameLayout leftLayout;

    private ExpandableListView.OnChildClickListener childClickListener = new ChildClickHandler(this);

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    private View.OnClickListener addClickListener = new ConfirmClickListener(this);

    private View.OnClickListener addArrClickListener = new ReturnResultClickListener(this);


    ExpandableListAdapter categoryAdapter = new GoodsExpandableAdapter(this);
    private AbsListView.OnScrollListener scrollListener = new GoodsitemScrollListener(this);

    /**
     * Builds one row map per item for the right list, or for every item when categoryId is "all".
     * That case calls get-all-items without a categoryId; any other value adds categoryId and
     * calls get-items-by-group-category. On any exception the rows parsed before the failure are
     * still returned.
     */
    List loadItemsByCategory(String categoryId) {
        List items = new ArrayList();

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("groupId", HomeMenuConfig.groupId);

            Object result;

            if (categoryId.equals("all")) {
                result = HomeMenuConfig.apiClient.invoke("goodsitem", "get-all-items", jsonRequest);
            } else {
                jsonRequest.put("categoryId", categoryId);
                result = HomeMenuConfig.apiClient.invoke("goodsitem", "get-items-by-group-category", jsonRequest);
            }
            JSONArray dataArray = new JSONArray(result.toString());
            for (int i = 0; i < dataArray.length(); ++i) {
                JSONObject itemJson = dataArray.getJSONObject(i);
                Map itemData = new HashMap();

                // Items with status 0 are left out of the list entirely.
                if (itemJson.getInt("status") == 0) {
                    continue;
                }

                itemData.put("name", itemJson.get("name").toString());
                // Every row starts unmarked; markSelectedItems or refreshAdapter later sets the
                // sanjiao mark for chosen items.
                itemData.put("show_pic", R.drawable.kongbai);
                itemData.put("itemId", itemJson.get("itemId").toString());

                // With no packing quantity only the primary unit is shown; otherwise, for example,
                // packingQuantity 12, accessoryUnit bottle and primaryUnit case give "12
                // bottle/case".
                if (itemJson.get("packingQuantity").equals("")) {
                    itemData.put("packingQuantity", itemJson.get("primaryUnit").toString());
                } else {
                    itemData.put("packingQuantity", itemJson.get("packingQuantity").toString() + " " + itemJson.get("accessoryUnit").toString() + "/" + itemJson.get("primaryUnit").toString());
                }
                getIntent();
                if (fromGoodsIn) {
                    itemData.put("salesGuidancePrice", "");
                } else {
                    itemData.put("salesGuidancePrice", "售价:" + ImageUtils.formatPrice(itemJson.get("salesGuidancePrice").toString()) + "元");
                }
                itemData.put("categoryId", itemJson.get("categoryId").toString());
                Log.d("categoryId", itemJson.get("categoryId").toString());
                // Keeps the full item JSON in the row next to the display fields.
                itemData.put("itemmes", itemJson.toString());
                items.add(itemData);
            }
        } catch (Exception ex) {
            if (ex.toString().contains("java.net.ConnectException")) {
                errorMessage = "网络异常";
            } else {
                errorMessage = "获取商品类别列表失败";
            }
        }
        return items;
    }

    /**
     * Mutates the given rows in place and returns the same list. allItems is marked too, because
     * countSelected reads its marks per category. The left list is then redrawn so per-category
     * counts can update.
     */
    List markSelectedItems(List items) {
        for (int i = 0; i < items.size(); ++i) {
            if (selectedItems.containsKey(((Map) items.get(i)).get("itemId").toString())) {
                ((Map) items.get(i)).put("show_pic", R.drawable.sanjiao);
            } else {
                ((Map) items.get(i)).put("show_pic", R.drawable.kongbai);
            }
        }
        for (int j = 0; j < allItems.size(); ++j) {
            if (selectedItems.containsKey(((Map) allItems.get(j)).get("itemId").toString())) {
                ((Map) allItems.get(j)).put("show_pic", R.drawable.sanjiao);
            } else {
                ((Map) allItems.get(j)).put("show_pic", R.drawable.kongbai);
            }
        }
        GoodsitemSelectActivity.this.refreshExpandState(leftCategories);
        return items;
    }

    /**
     * Marks rightItems and then builds a fresh adapter over them. The from-keys and to-ids are
     * paired by position, so show_pic feeds R.id.show_pic, name feeds goodsitemselectname, and so
     * on. refreshAdapter needs goodsAdapter to exist, so this must run before it.
     */
    final void applyStatusBarStyle() {
        rightItems = markSelectedItems(rightItems);
        goodsAdapter = new SimpleAdapter(this, rightItems, R.layout.activity_goodsitemselectrightstyle,
                new String[]{"show_pic", "name", "packingQuantity", "salesGuidancePrice"},
                new int[]{R.id.show_pic, R.id.goodsitemselectname, R.id.goodsselectpackingQuantity, R.id.goodsselectsalesGuidancePrice});
        rightGoodsList.setAdapter(goodsAdapter);
    }

    /**
     * Checks the child's row in the flattened expandable list and does nothing if the view has not
     * been set up. For example, if group 0 is expanded with 3 children and group 1 is collapsed,
     * then group 2 child 1 gives offset 3 and a flat position of 2 + 3 + 1 + 1 = 7. The final +1
     * skips the row of the group header itself.
     */
    final void selectItem(int groupPosition, int childPosition) {
        int offset;
        int flatPosition;

        if (leftCategories == null) return;

        // Flat list position: groups before this one plus the children of expanded groups
        offset = 0;
        for (int i = 0; i < groupPosition; ++i) {
            if (leftCategories.isGroupExpanded(i)) {
                offset += categoryAdapter.getChildrenCount(i);
            }
        }
        flatPosition = groupPosition + offset + childPosition + 1;

        // Single choice mode (set in initViews) means checking this row clears any previously
        // checked one.
        if (!leftCategories.isItemChecked(flatPosition)) {
            leftCategories.setItemChecked(flatPosition, true);
        }
    }

    // Toggles each group twice so its views are redrawn while keeping the expanded state
    private void refreshExpandState(ExpandableListView listView) {
        for (int i = 0; i < categoryAdapter.getGroupCount(); ++i) {
            if (listView.isGroupExpanded(i)) {
                listView.collapseGroup(i);
                listView.expandGroup(i);
            } else {
                listView.expandGroup(i);
                listView.collapseGroup(i);
            }
        }
    }

    /**
     * Counts rows of allItems in the given category that currently carry the sanjiao mark. The
     * count is correct only after markSelectedItems or refreshAdapter has synced the marks with
     * selectedItems.
     */
    int countSelected(String categoryId) {
        int count = 0;
        for (Object obj : allItems) {
            Map item = (Map) obj;
            if (item.get("categoryId").equals(categoryId)) {
                // The cast works because show_pic is only ever stored as an int drawable resource
                // id.
                if ((Integer) item.get("show_pic") == R.drawable.sanjiao) {
                    ++count;
                }
            } else {
                Log.d("ppp", "lahsdgouashdguasdhaglhdsalg");
            }
        }
        return count;
    }

    /**
     * Only the first top-level category from the response is used. Its subCategorys become the
     * groups in topCategories, and each group's own subCategorys become that group's children in
     * subCategoryMap. topCategories is replaced on each call, while subCategoryMap entries are
     * overwritten by group index.
     */
    final void loadCategories() {
        try {
            topCategories = new ArrayList();
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("groupId", HomeMenuConfig.groupId);

            Object result = HomeMenuConfig.apiClient.invoke("goodscategory", "get-categories-with-app", jsonRequest);
            JSONObject responseJson = new JSONObject(result.toString());
            JSONArray categoryArray = new JSONArray(responseJson.get("categorys").toString());

            JSONObject categoryJson = new JSONObject(categoryArray.get(0).toString());
            JSONArray subCategoryArray = new JSONArray(categoryJson.get("subCategorys").toString());


            for (int i = 0; i < subCategoryArray.length(); ++i) {
                JSONObject item = subCategoryArray.getJSONObject(i);
                Map categoryMap = new HashMap();
                categoryMap.put("categoryId", item.get("categoryId").toString());
                categoryMap.put("description", item.get("description").toString());
                topCategories.add(categoryMap);

                JSONArray nextCategoryArray = new JSONArray(item.get("subCategorys").toString());
                List childList = new ArrayList();
                new HashMap();
                for (int j = 0; j < nextCategoryArray.length(); ++j) {
                    JSONObject nextItem = nextCategoryArray.getJSONObject(j);
                    Map childMap = new HashMap();
                    childMap.put("categoryId", nextItem.get("categoryId").toString());
                    childMap.put("description", nextItem.get("description").toString());
                    childList.add(childMap);
                }
                // The key is the int index i, autoboxed, so lookups must use the group position
                // and not the categoryId.
                subCategoryMap.put(i, childList);
            }
        } catch (Exception ex) {
            if (ex.toString().contains("java.net.ConnectException")) {
                errorMessage = "网络异常";
            } else {
                errorMessage = "获取商品类别列表失败";
            }
        }
    }

    /**
     * Same marking pass as markSelectedItems, but it notifies the existing adapter instead of
     * building a new one. For that reason goodsAdapter must already be set.
     */
    private void refreshAdapter(List rightItems) {
        for (int i = 0; i < rightItems.size(); ++i) {
            if (selectedItems.containsKey(((Map) rightItems.get(i)).get("itemId").toString())) {
                ((Map) rightItems.get(i)).put("show_pic", R.drawable.sanjiao);
            } else {
                ((Map) rightItems.get(i)).put("show_pic", R.drawable.kongbai);
            }
        }
        for (int j = 0; j < allItems.size(); ++j) {
            if (selectedItems.containsKey(((Map) allItems.get(j)).get("itemId").toString())) {
                ((Map) allItems.get(j)).put("show_pic", R.drawable.sanjiao);
            } else {
                ((Map) allItems.get(j)).put("show_pic", R.drawable.kongbai);
            }
        }
        GoodsitemSelectActivity.this.refreshExpandState(leftCategories);
        goodsAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        leftCategories = (ExpandableListView) findViewById(R.id.leftcategories);
        // Single choice keeps at most one category row highlighted when selectItem calls
        // setItemChecked.
        leftCategories.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // A null indicator hides the default expand arrow on group rows.
        leftCategories.setGroupIndicator(null);
        rightGoodsList = (ListView) findViewById(R.id.rightgoodslist);
        addButton = (Button) findViewById(R.id.addgoodslist);
        addArrButton = (Button) findViewById(R.id.addgoodsarrbtn);
        topGroupLayout = (RelativeLayout) findViewById(R.id.topGroup);
        addLayout = (LinearLayout) findViewById(R.id.addgoodsll);
        emptyImage = (ImageView) findViewById(R.id.zanwushuju);
        leftLayout = (FrameLayout) findViewById(R.id.leftcategoriesll);
    }

    /**
     * Must run after initViews, because every listener is attached to a view it looks up.
     */
    private void bindListeners() {
        leftCategories.setOnChildClickListener(childClickListener);
        rightGoodsList.setOnItemClickListener(itemClickListener);
        addButton.setOnClickListener(addClickListener);
        addArrButton.setOnClickListener(addArrClickListener);
        leftCategories.setOnScrollListener(scrollListener);
    }

    public void categoriesselectbtnback(View view) {
        finish();
    }

    /**
     * Request 1 adds or replaces one item, keyed by its itemId. Request 2 replaces the whole
     * selection with the returned array. resultCode is not checked; a null data intent changes
     * nothing. In each case, bad JSON shows a toast and leaves the marks as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 1) {
                try {
                    JSONObject itemJson = new JSONObject(data.getExtras().get("goodsitem").toString());
                    selectedItems.put(itemJson.getString("itemId"), data.getExtras().get("goodsitem").toString());
                    refreshAdapter(rightItems);
                } catch (JSONException e) {
                    Toast.makeText(this, "商品列表出错", Toast.LENGTH_LONG).show();
                }
            }
            if (requestCode == 2) {
                if (data.getExtras().containsKey("goodsitem")) {
                    try {
                        // The map is cleared first so items removed on the other screen lose their
                        // mark. If parsing fails midway, the selection keeps only the items read
                        // before the failure.
                        selectedItems.clear();
                        selectedGoodsArray = new JSONArray(data.getExtras().get("goodsitem").toString());
                        for (int i = 0; i < selectedGoodsArray.length(); ++i) {
                            JSONObject itemJson = new JSONObject(selectedGoodsArray.get(i).toString());
                            selectedItems.put(itemJson.getString("itemId"), itemJson.toString());
                        }
                        refreshAdapter(rightItems);
                    } catch (Exception ex) {
                        Toast.makeText(this, "商品列表出错", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Views must be found before listeners are bound. The selection from the "goods" extra and the
     * fromGoodsIn flag are set before the load task starts, so the first rows are built with the
     * right marks and price labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsitemselect);
        initViews();
        bindListeners();
        Intent intent = this.getIntent();
        if (intent.hasExtra("goods")) {
            try {
                selectedGoodsArray = new JSONArray(intent.getExtras().getString("goods"));
                for (int i = 0; i < selectedGoodsArray.length(); ++i) {
                    JSONObject itemJson = new JSONObject(selectedGoodsArray.get(i).toString());
                    selectedItems.put(itemJson.getString("itemId"), itemJson.toString());
                }
            } catch (JSONException e) {
                Toast.makeText(this, "商品列表出错", Toast.LENGTH_LONG).show();
            }
        }
        if (intent.hasExtra("comefromgoodsin")) {
            fromGoodsIn = intent.getBooleanExtra("comefromgoodsin", false);
        }
        if (intent.hasExtra("returngood")) {
            returnGoods = intent.getExtras().getBoolean("returngood");

            // When returngood is true the add area is hidden.
            if (returnGoods) {
                addLayout.setVisibility(View.GONE);
            }
        }
        new GoodsitemLoadTask(this, this).execute();
    }
}
