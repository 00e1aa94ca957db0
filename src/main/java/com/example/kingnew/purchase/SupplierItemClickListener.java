/*
 * Returns the tapped supplier to the screen that opened the picker, then closes the picker.
 */
package com.example.kingnew.purchase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class SupplierItemClickListener implements AdapterView.OnItemClickListener {
    final SelectSupplierListActivity activity;
    
    SupplierItemClickListener(SelectSupplierListActivity selectsupplierlistactivity)
    {
    	activity = selectsupplierlistactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // supplierList is the list currently bound, filtered or not, so position i matches the row
        // shown.
        Map map = (Map)activity.supplierList.get(i);
        Intent intent = new Intent();
        // These keys must exist and be non-null. The result goes back as RESULT_OK to the request
        // started by OpenSupplierListListener.
        intent.putExtra("storeUserName", map.get("storeUserName").toString());
        intent.putExtra("supplierId", map.get("supplierId").toString());
        intent.putExtra("accountval", map.get("supplierId").toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
