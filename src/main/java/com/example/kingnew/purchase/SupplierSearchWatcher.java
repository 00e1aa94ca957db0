/*
 * Refilters the supplier picker on every edit of the search box and rebinds the list view to the
 * result.
 */
package com.example.kingnew.purchase;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SimpleAdapter;

import com.example.kingnew.R;

/**
 * 搜索监听类
 */
class SupplierSearchWatcher implements TextWatcher {
    final SelectSupplierListActivity activity;
    
    SupplierSearchWatcher(SelectSupplierListActivity selectsupplierlistactivity)
    {
        activity = selectsupplierlistactivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        String condition = activity.searchEditText.getText().toString();
        // Resetting to the full list first makes each search start from all suppliers rather than
        // from the last filter's output, because filterSuppliers reads supplierList.
        activity.supplierList = activity.allSuppliers;
        condition.toCharArray();
        // An empty query leaves the full list shown.
        if(!condition.equals("") && !condition.isEmpty())
        	activity.supplierList = activity.filterSuppliers(condition);
        activity.supplierAdapter = new SimpleAdapter(activity, activity.supplierList,  R.layout.activity_customerliststyle,  new String[] {
           "storeUserName", "account"
         }, new int[] {  R.id.username, R.id.account });
        activity.supplierListView.setAdapter(activity.supplierAdapter);
        // supplierList now holds exactly the rows shown, which SupplierItemClickListener indexes
        // by position.
        activity.supplierListView.setOnItemClickListener(activity.itemClickListener);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
