/*
 * Lets the user pick a supplier for a purchase entry. onCreate inflates the layout, finds the
 * views and wires up the add button and the search box, and every onResume starts
 * LoadSuppliersTask to fill and bind the list. Typing runs SupplierSearchWatcher, which narrows
 * supplierList through filterSuppliers. Tapping a row runs SupplierItemClickListener, which
 * returns that supplier to the caller.
 */
package com.example.kingnew.purchase;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.SearchFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectSupplierListActivity extends StatusBarActivity {
    private Button addSupplierButton;
    SimpleAdapter supplierAdapter;
    /**
     * The full unfiltered supplier list; supplierList holds the rows currently shown and may be a
     * filtered subset.
     */
    List allSuppliers;
    /**
     * When this is non-null, LoadSuppliersTask shows it instead of binding the list, then clears
     * it.
     */
    String errorMessage;
    ImageView emptyImageView;
    List supplierList;
    EditText searchEditText;
    ListView supplierListView;




    /**
     * Field initializers run during construction, so this and the other listeners already exist
     * when onCreate uses them.
     */
    AdapterView.OnItemClickListener itemClickListener =new SupplierItemClickListener(this);

    /**
     * Only looks up views. It must run after setContentView and before bindListeners, which uses
     * addSupplierButton and searchEditText.
     */
    private void applyStatusBarStyle() {
        emptyImageView = (ImageView) findViewById(R.id.supplierwushuju);
        addSupplierButton = (Button) findViewById(R.id.id_addsupplier);
        supplierListView = (ListView) findViewById(R.id.supplierlistview);
        searchEditText= (EditText) findViewById(R.id.supplier_list_search);
    }

    /**
     * Calls the user service for the store's suppliers and turns each JSON entry into a row map.
     * Any exception is printed and whatever was collected so far is returned, possibly an empty
     * list.
     */
    final List loadSuppliers() {
        JSONObject userJsonObject = new JSONObject();
        List result = new ArrayList();
        try {
            userJsonObject.put("companyId", HomeMenuConfig.companyId);
            userJsonObject.put("groupId", HomeMenuConfig.groupId);
            userJsonObject.put("storeId", HomeMenuConfig.storeId);
            Object object = HomeMenuConfig.apiClient.invoke("user",
                    "get-store-suppliers-with-app", userJsonObject);
            JSONArray userJsonArray = new JSONArray(object.toString());
            for (int i = 0; i < userJsonArray.length(); i++) {
                JSONObject o = userJsonArray.getJSONObject(i);
                // Entries whose status equals the string "0" are skipped.
                if (!o.get("status").equals("0")) {
                    Map map = new HashMap();
                    map.put("supplierId", o.get("supplierId"));
                    map.put("screenName", o.get("screenName"));
                    map.put("storeUserName", o.get("supplierName"));
                    map.put("status", o.get("status"));

                    // account holds the display label around the amount, while accountval keeps
                    // the raw amount.
                    map.put("account", "供应商欠款：" + o.get("account") + "元");
                    map.put("accountval", o.get("account"));
                    result.add(map);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }


    public void btnback(View v){finish();}
    @Override
    public void onBackPressed() {
        // Calling finish without setResult gives the caller RESULT_CANCELED, so no supplier is
        // chosen.
        finish();
    }

    private TextWatcher searchWatcher= new SupplierSearchWatcher(this);





    private void bindListeners() {
        addSupplierButton.setOnClickListener(addClickListener);
        searchEditText. addTextChangedListener(this.searchWatcher);

    }

    private View.OnClickListener addClickListener = new OpenSupplierAddListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplierlist);
        applyStatusBarStyle();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up suppliers added on the screen opened by the add
        // button.
        new LoadSuppliersTask(this, this).execute();


    }

    /**
     * Builds a fresh copy of each row map and hands it to SearchFilter.addIfMatches, which decides
     * by the storeUserName entry whether to add it to result. This method reads supplierList, so
     * callers must first reset that field to the full list.
     */
    final List filterSuppliers(String text) {
        List result = new ArrayList();
        for (int i = 0; i < this.supplierList.size(); i++) {
            Map map = new HashMap();
            map.put("supplierId", ((Map) this.supplierList.get(i)).get("supplierId"));
            map.put("screenName", ((Map) this.supplierList.get(i)).get("screenName"));
            map.put("storeUserName", ((Map) this.supplierList.get(i)).get("storeUserName"));
            map.put("status", ((Map) this.supplierList.get(i)).get("status"));
            map.put("account", ((Map) this.supplierList.get(i)).get("account"));
            map.put("accountval", ((Map) this.supplierList.get(i)).get("accountval"));
            SearchFilter.addIfMatches(text, result, map, "storeUserName");
        }
        return result;
    }




}
