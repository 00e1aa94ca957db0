/*
 * Handles a tap on a supplier row in one of two ways. When the list was opened to pick a supplier
 * for a return or an order, it sends the tapped row back to the caller. Otherwise it opens the
 * supplier detail screen.
 */
package com.example.kingnew.supplier;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Map;

class SupplierItemClickListener implements AdapterView.OnItemClickListener {
    final SupplierListActivity activity;

    SupplierItemClickListener(SupplierListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes supplierList, the list being shown, which may be filtered; the adapter
        // is given the same list, so rows and entries line up.
        Map<String, Object> map = (Map) this.activity.supplierList.get(position);
        if (this.activity.comeFromReturn || this.activity.comeFromOrder) {
            // Suppliers with status "0" cannot be picked; a short toast appears and the screen
            // stays open.
            if (map.get("status").toString().equals("0")) {
                Toast.makeText(this.activity, "该供应商未启用，无法选择！", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent returnIntent = new Intent();
            returnIntent.putExtra("supplierId", map.get("supplierId").toString());
            returnIntent.putExtra("storeUserName", map.get("storeUserName").toString());
            // The caller gets the supplierId and storeUserName extras.
            this.activity.setResult(Activity.RESULT_OK, returnIntent);
            this.activity.finish();
            return;
        }
        // In plain browsing mode the list stays open underneath the detail screen.
        Intent intent = new Intent(this.activity, SupplierMessageActivity.class);
        intent.putExtra("supplierId", map.get("supplierId").toString());
        this.activity.startActivity(intent);
    }
}
