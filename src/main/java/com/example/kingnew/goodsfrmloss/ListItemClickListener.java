/*
 * Opens GoodsfrmlossmesActivity for a tapped row, passing the string at that position of the list
 * activity's rows as the "goodsfrmlossmes" extra; the click position indexes rows directly, so
 * rows must line up with the displayed items.
 */
package com.example.kingnew.goodsfrmloss;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener
        implements AdapterView.OnItemClickListener {

    final GoodsfrmlossListActivity activity;

    ListItemClickListener(GoodsfrmlossListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this.activity, GoodsfrmlossmesActivity.class);
        intent.putExtra("goodsfrmlossmes", ((String) this.activity.rows.get(i)).toString());
        this.activity.startActivity(intent);
    }
}
