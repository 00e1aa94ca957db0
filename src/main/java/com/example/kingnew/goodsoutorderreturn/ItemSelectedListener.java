/*
 * Selection listener for an adapter view in GoodsoutorderreturnActivity. Any selected position,
 * and the nothing-selected case, leave the activity and its views unchanged.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final GoodsoutorderreturnActivity activity;

    ItemSelectedListener(GoodsoutorderreturnActivity goodsoutorderreturnActivity) {
        activity = goodsoutorderreturnActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (i) {
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
