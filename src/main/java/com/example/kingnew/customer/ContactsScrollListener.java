/*
 * Keeps the floating letter header in step with the list while it scrolls. The header shows the
 * uppercased first pinyin letter of the name in the topmost row.
 */
package com.example.kingnew.customer;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.example.kingnew.util.PinyinUtil;

class ContactsScrollListener implements AbsListView.OnScrollListener {
    final CustomerTongXunListActivity activity;

    ContactsScrollListener(CustomerTongXunListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        int firstVisiblePosition = activity.listView.getFirstVisiblePosition();

        // Child 0 is the topmost row that has been laid out, and its first child is cast to the
        // name TextView.
        ViewGroup groupView = (ViewGroup) activity.listView.getChildAt(0);
        if (groupView != null) {
            String text = "";
            // A failed cast or conversion is swallowed, which leaves text empty so the header
            // keeps its last letter.
            try {
                TextView username = (TextView) groupView.getChildAt(0);
                text = PinyinUtil.toPinyin(username.getText().toString());
            } catch (Exception e) {
            }
            if (!text.isEmpty()) {
                String top = text.substring(0, 1);
                activity.listViewTopText.setText(top.toUpperCase());
            }
        }
    }
}
