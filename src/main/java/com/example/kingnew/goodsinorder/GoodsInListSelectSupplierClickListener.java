/*
 * Opens SupplierListActivity under request code 1 with the "comefromgoodsinreturn" flag set, so
 * the chosen supplier comes back to this filter screen.
 */
package com.example.kingnew.goodsinorder;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.supplier.SupplierListActivity;

class GoodsInListSelectSupplierClickListener implements View.OnClickListener {

    final GoodsInListSelectActivity activity;

    GoodsInListSelectSupplierClickListener(
            GoodsInListSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                SupplierListActivity.class);
        intent.putExtra("comefromgoodsinreturn", true);
        activity.startActivityForResult(intent, 1);
    }

}
