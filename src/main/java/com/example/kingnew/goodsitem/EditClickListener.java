/*
 * Opens the edit screen for the shown item and passes it the item's JSON text and itemId. It then
 * finishes this activity so the message screen is not left beneath the editor.
 */
package com.example.kingnew.goodsitem;

import android.content.Intent;
import android.view.View;

class EditClickListener implements View.OnClickListener {

    final GoodsitemMessageActivity activity;

    EditClickListener(GoodsitemMessageActivity goodsitemMessageActivity) {
        this.activity = goodsitemMessageActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, GoodsitemAddActivity.class);
        intent.putExtra("goodsitemmessage", activity.json.toString());
        intent.putExtra("itemId", activity.itemId);
        activity.startActivity(intent);
        activity.finish();
    }
}
