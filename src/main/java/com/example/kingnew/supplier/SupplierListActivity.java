/*
 * Shows the store's suppliers in a list with a slide-in search bar. Each time the screen resumes,
 * onResume starts SupplierListLoadTask with the current search text. fetchSuppliers turns the
 * "get-store-suppliers-with-app" response into maps, and rebuildAdapter shows either the full
 * supplierList or searchResults, as tracked by isFiltering. Typing filters on the supplier name
 * and on the combined contact-and-phone "account" text. Tapping a row opens
 * SupplierMessageActivity for a result, and in goods-in-order mode that answer is passed back to
 * this screen's caller.
 */
package com.example.kingnew.supplier;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.DensityUtil;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.SearchFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplierListActivity extends StatusBarActivity{

    private LinearLayout rootLayout;
    private FrameLayout listContainer;
    ImageView emptyImage;
    private Button addButton;
    private TextView titleView;
    ListView supplierListView;
    EditText searchEdit;
    private RelativeLayout searchBar;
    private LinearLayout searchBarChild;
    ImageView clearInputImage;
    String errorMessage; // 错误提示信息
    /**
     * Maps with keys supplierId, telphone, storeUserName, status and account, as built by
     * fetchSuppliers.
     */
    List supplierList; // 供应商列表
    SupplierListAdapter adapter = null; // 列表适配器
    boolean comeFromReturn = false; // 是否退货
    boolean comeFromOrder = false; // 是否进货
    ObjectAnimator showSearchAnimator; // 搜索框出现
    ObjectAnimator hideSearchAnimator; // 搜索框消失
    InputMethodManager inputMethodManager;
    /**
     * Tells which list the rows belong to, and so which list a tapped position indexes and which
     * phone key to read.
     */
    boolean isFiltering = false; // 正在搜索
    /**
     * Filtered copies of supplierList entries, storing the phone under "telephone" rather than
     * "telphone"; null when not filtering.
     */
    List searchResults;

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing the text is enough, because searchTextWatcher treats an empty key as no
            // filter and shows supplierList again.
            searchEdit.setText("");
        }
    };

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Slides the bar left by computeSearchBarOffset, then focuses the field and asks for
            // the keyboard.
            showSearchAnimator.start();
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
            inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
            searchEdit.setHint("");
        }
    };

    private View.OnTouchListener listTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Runs only while the search field has focus. Moving focus to the root layout and
            // hiding the keyboard ends the search input.
            if (searchEdit.hasFocus()) {
                rootLayout.requestFocus();
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                }
                // The bar slides back only when the key is empty, so a typed filter stays visible.
                if (searchEdit.getText().toString().length() == 0) {
                    hideSearchAnimator.start();
                    searchEdit.setHint("搜索供应商");
                }
            }
            // Returning false lets the touch continue to scrolling and row clicks.
            return false;
        }
    };

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String s = charSequence.toString().trim();
            // The trimmed text decides the mode, so a key of only spaces shows the full list.
            // filterSuppliers trims the key itself.
            if (s.length() > 0) {
                isFiltering = true;
                searchResults = filterSuppliers(charSequence.toString());
                rebuildAdapter(searchResults);
            } else {
                isFiltering = false;
                searchResults = null;
                rebuildAdapter(supplierList);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Measures the child with UNSPECIFIED specs to get its natural width. It returns the distance
     * that moves the child from the centre to 10 dp from the left. For example, a 1080 px screen,
     * a 400 px child and 30 px for 10 dp give 680 / 2 - 30 = 310.
     */
    private int computeSearchBarOffset(View child) {
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        child.measure(
                View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED));
        int childWidth = child.getMeasuredWidth();
        return (screenWidth - childWidth) / 2 - DensityUtil.dpToPx(this, 10.0F);
    }

    /**
     * Builds a copy of each supplier with the phone moved to the "telephone" key, then offers that
     * copy to SearchFilter.addIfMatches twice, once checking "storeUserName" and once checking
     * "account".
     */
    List filterSuppliers(String key) {
        List filteredSuppliers = new ArrayList();
        HashMap filteredMap = null;
        for (int i = 0; i < supplierList.size(); i ++) {
            filteredMap = new HashMap();
            filteredMap.put("supplierId", ((Map)supplierList.get(i)).get("supplierId"));
            filteredMap.put("telephone", ((Map)supplierList.get(i)).get("telphone"));
            filteredMap.put("storeUserName", ((Map)supplierList.get(i)).get("storeUserName"));
            filteredMap.put("status", ((Map)supplierList.get(i)).get("status"));
            filteredMap.put("account", ((Map)supplierList.get(i)).get("account"));
            SearchFilter.addIfMatches(
                    key.trim(),
                    filteredSuppliers,
                    filteredMap,
                    "storeUserName");
            SearchFilter.addIfMatches(
                    key.trim(),
                    filteredSuppliers,
                    filteredMap,
                    "account");
        }
        return filteredSuppliers;
    }

    /**
     * Looks up the views the other setup methods use, so it must run before bindListeners,
     * initAnimations and readIntentFlags.
     */
    private void applyStatusBarStyle() {
        rootLayout = (LinearLayout)findViewById(R.id.supplier_list_layout);
        listContainer = (FrameLayout)findViewById(R.id.supplier_list_area);
        emptyImage = (ImageView)findViewById(R.id.supplierwushuju);
        titleView = (TextView)findViewById(R.id.actionbar_title);
        addButton = (Button)findViewById(R.id.id_addsupplier);
        supplierListView = (ListView)findViewById(R.id.supplierlistview);
        searchEdit = (EditText)findViewById(R.id.supplier_list_search);
        searchBar = (RelativeLayout)findViewById(R.id.search_bar_supplier);
        searchBarChild = (LinearLayout)findViewById(R.id.search_bar_supplier_child);
        clearInputImage = (ImageView)findViewById(R.id.delete_input_supplier);
    }

    private void bindListeners() {
        addButton.setOnClickListener(new AddSupplierFromListClickListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnClickListener(searchClickListener);
        searchBar.setOnClickListener(searchClickListener);
        rootLayout.setOnTouchListener(listTouchListener);
        supplierListView.setOnTouchListener(listTouchListener);
        listContainer.setOnTouchListener(listTouchListener);
        clearInputImage.setOnClickListener(clearClickListener);
    }

    /**
     * The offset is computed once, at creation, from the current display width. Each animator runs
     * 250 ms, and the hide animator reverses the show animator's range between 0 and the negative
     * offset.
     */
    private void initAnimations() {
        showSearchAnimator = ObjectAnimator.ofFloat(
                searchBarChild,
                "translationX",
                new float[] {
                        0F,
                        -computeSearchBarOffset(
                                searchBarChild)
                } );
        showSearchAnimator.setDuration( 250L );
        hideSearchAnimator = ObjectAnimator.ofFloat(
                searchBarChild, "translationX",
                new float[] {
                        -computeSearchBarOffset(
                                searchBarChild),
                        0F
                } );
        hideSearchAnimator.setDuration( 250L );
    }

    private void initInputMethod(){
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Return mode retitles the screen and hides the add button, so only existing suppliers can be
     * chosen. Order mode retitles it but keeps the add button.
     */
    private void readIntentFlags() {
        Intent intent = getIntent();
        if(intent.hasExtra("comefromgoodsinreturn")) {
            comeFromReturn = intent.getBooleanExtra("comefromgoodsinreturn", false);
            if (comeFromReturn) {
                titleView.setText("选择供应商");
                addButton.setVisibility(View.GONE);
            }
        }
        if(intent.hasExtra("comefromgoodsinorder")) {
            comeFromOrder = intent.getBooleanExtra("comefromgoodsinorder",false);
            if (comeFromOrder) {
                titleView.setText("选择供应商");
            }
        }
    }

    /**
     * 拉取供应商列表
     */
    final List fetchSuppliers() {
        List resultList = new ArrayList();
        try {
            JSONObject param = new JSONObject();
            param.put("companyId", HomeMenuConfig.companyId); // 公司ID
            param.put("groupId", HomeMenuConfig.groupId);
            param.put("storeId", HomeMenuConfig.storeId);
            // Sends the company, group and store ids and expects a JSON array as the response
            // text.
            Object body = HomeMenuConfig.apiClient.invoke("user", "get-store-suppliers-with-app", param );
            JSONArray sls = new JSONArray(body.toString());
            for (int i = 0; i < sls.length(); i ++) {
                JSONObject sl = sls.getJSONObject(i);
                HashMap supplierMap = new HashMap();
                supplierMap.put("supplierId", sl.get("supplierId"));
                supplierMap.put("telphone", sl.get("screenName"));
                supplierMap.put("storeUserName", sl.get("supplierName"));
                supplierMap.put("status", sl.get("status"));
                // account joins storeUserName and screenName with a colon and two spaces, e.g. "X"
                // and "13800000000" give "X:  13800000000".
                supplierMap.put("account", sl.get("storeUserName") + ":  " + sl.get("screenName"));
                resultList.add(supplierMap);//循环读取数据
            }
        } catch ( Exception exception ) {
            if(exception.toString().contains("java.net.ConnectException")){
                errorMessage = "网络异常";
            } else{
                errorMessage = "获取列表失败";
            }
        }
        return resultList;
    }

    public void btnback(View v){
        //隐藏键盘
        ((InputMethodManager) getSystemService(SupplierListActivity.this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1://单个供应商详情
                Boolean issuccess = data.getExtras().getBoolean("issuccess");
                if (issuccess) {
                }
                // In order mode, the detail screen's storeUserName and supplierId become this
                // screen's result. Finishing here passes the chosen supplier straight back to the
                // caller.
                if(comeFromOrder){
                    Intent intent = new Intent();
                    intent.putExtra("storeUserName", data.getExtras().getString("storeUserName"));
                    intent.putExtra("supplierId", data.getExtras().getString("supplierId"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //隐藏键盘
        ((InputMethodManager) getSystemService(SupplierListActivity.this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplierlist);
        applyStatusBarStyle();
        bindListeners();
        initInputMethod();
        initAnimations();
        readIntentFlags();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 异步任务，加载列表
        String currentKey = searchEdit.getText().toString(); // 当前的关键字
        // The list is reloaded on every resume, including after returning from the add or detail
        // screens, and the current search text is passed along.
        new SupplierListLoadTask(this,this, currentKey).execute();
    }

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the add screen with comeFromList and closes this list. A plain add there
            // starts a new SupplierListActivity.
            Intent intent = new Intent(SupplierListActivity.this, SupplierAddActivity.class);
            intent.putExtra("comeFromList", true);
            startActivity(intent);
            finish();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The tapped position indexes whichever list is currently shown.
            List suppliers = isFiltering ? searchResults : supplierList;
            Map map = (Map)suppliers.get(i);
            // supplierId is parsed as an int, so a non-numeric id throws NumberFormatException
            // here.
            int id = Integer.parseInt(map.get("supplierId").toString());
            Intent intent = new Intent(SupplierListActivity.this, SupplierMessageActivity.class);
            intent.putExtra("supplierId", id);
            intent.putExtra("comefromreturn",comeFromReturn);
            intent.putExtra("storeusername",map.get("storeUserName").toString());//插入数据
            // The phone key depends on the list, because filtered copies store it as "telephone".
            intent.putExtra("phone",String.valueOf(map.get(isFiltering ? "telephone" : "telphone")));//插入数据
            startActivityForResult(intent, 1);
        }
    };

    private void rebuildAdapter(List suppliers) {
        // The list shows when there is a list and it is either non-empty or unfiltered. So an
        // empty full list still shows an empty list view, while an empty search result or a null
        // list shows the ordersearch image.
        if(suppliers != null && (suppliers.size() != 0 || !isFiltering)){
            emptyImage.setVisibility(View.GONE);
            supplierListView.setVisibility(View.VISIBLE);
            adapter = new SupplierListAdapter(this, this);
            adapter.setItems(suppliers);
            supplierListView.setAdapter(adapter);
            supplierListView.setOnItemClickListener(itemClickListener);
        } else {
            supplierListView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.ordersearch);
        }
    }

}
