/*
 * Opens the detail screen for a tapped account record, passing the record's fields as string
 * extras.
 */
package com.example.kingnew.purchase;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class PurchaseCountItemClickListener implements AdapterView.OnItemClickListener {
    final PurchaseCountListActivity activity;
    
    PurchaseCountItemClickListener(PurchaseCountListActivity purchasecountlistactivity)
    {
        activity = purchasecountlistactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Position i indexes activity.records, which matches the bound adapter because
        // AccountTypeCheckedListener sets both together.
        Map map = (Map) activity.records.get(i);
        Intent intent = new Intent(activity, PurchaseCountActivity.class);
        // All seven keys must be present and non-null, or toString throws and the tap fails.
        intent.putExtra("accountId", map.get("accountId").toString());
        intent.putExtra("supplierName", map.get("supplierName").toString());
        intent.putExtra("accountTypename", map.get("accountTypename").toString());
        intent.putExtra("accountAmount", map.get("accountAmount").toString());
        intent.putExtra("note", map.get("note").toString());
        intent.putExtra("datatime", map.get("datatime").toString());
        intent.putExtra("status", map.get("status").toString());
        // Request code 1 lets the list receive the detail screen's result after a revoke.
        activity.startActivityForResult(intent, 1);
    }
}
