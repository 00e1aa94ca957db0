/*
 * Handles a tap on one supplier row: in picking mode it hands the supplier back to the calling
 * screen, otherwise it opens the supplier's detail screen.
 */
package com.example.kingnew.supplier;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

class SupplierRowClickListener implements View.OnClickListener {
    final SupplierListAdapter owner;
    /**
     * Fixed when the row's listener is made, and used to index the adapter's items as they stand
     * at click time.
     */
    final int position;

    SupplierRowClickListener(SupplierListAdapter adapter, int pos) {
        this.owner = adapter;
        this.position = pos;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Map supplier2 = (Map) this.owner.items.get(this.position);
        // Either flag puts the list in picking mode for an order or a return, so the tap ends this
        // screen with a result instead of opening details.
        if (this.owner.activity.comeFromOrder || this.owner.activity.comeFromReturn) {
            // Status "0" blocks picking with a toast and the screen stays open; the detail branch
            // below has no such check.
            if (supplier2.get("status").toString().equals("0")) {
                Toast.makeText(this.owner.activity, "该供应商未启用，无法选择！", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent successIntent = new Intent();
            successIntent.putExtra("supplierId", supplier2.get("supplierId").toString());
            successIntent.putExtra("storeUserName", supplier2.get("storeUserName").toString());
            this.owner.activity.setResult(Activity.RESULT_OK, successIntent);
            this.owner.activity.finish();
            return;
        }
        Intent newIntent = new Intent(this.owner.activity, SupplierMessageActivity.class);
        newIntent.putExtra("supplierId", supplier2.get("supplierId").toString());
        this.owner.activity.startActivity(newIntent);
    }
}
