/*
 * Live search. After every edit it resets displayedItems to allItems and filters it when the text
 * is non-empty. It then shows or hides the clear icon and pushes the result to the list adapter.
 */
package com.example.kingnew.goodsitem;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** 实时搜索输入框文本监听 — 在afterTextChanged中过滤/刷新列表，只实现afterTextChanged */
class SearchTextWatcher implements TextWatcher {
    final GoodsitemListActivity activity;

    SearchTextWatcher(GoodsitemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        String search = this.activity.input.getText().toString();
        // The reset is required because filterItems reads displayedItems. Without it, each
        // keystroke would narrow the previous result, and deleting characters could never bring
        // items back.
        this.activity.displayedItems = this.activity.allItems;
        // Text of only spaces counts as non-empty here; filterItems then trims it to an empty key.
        if (search.equals("") || search.isEmpty()) {
            this.activity.delete_input.setVisibility(View.GONE);
        } else {
            this.activity.displayedItems = this.activity.filterItems(search);
            this.activity.delete_input.setVisibility(View.VISIBLE);
        }
        // The first call creates the adapter and attaches it and the item click listener to the
        // list view, then returns. Later calls only swap the list and notify.
        if (this.activity.adapter == null) {
            this.activity.adapter = new GoodsitemListAdapter(this.activity, this.activity);
            this.activity.adapter.setItems(this.activity.displayedItems);
            this.activity.goodsitemlistview.setAdapter(this.activity.adapter);
            this.activity.goodsitemlistview.setOnItemClickListener(this.activity.itemClickListener);
            return;
        }
        this.activity.adapter.setItems(this.activity.displayedItems);
        this.activity.adapter.notifyDataSetChanged();
    }
}
