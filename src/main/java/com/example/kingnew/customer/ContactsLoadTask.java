/*
 * Loads the device contacts in the background into the activity's allContacts and contacts. Back
 * on the UI thread it shows either the list with its adapter or the empty view. After binding, it
 * seeds the floating letter header from the name in the first visible row, as
 * ContactsScrollListener does while scrolling.
 */
package com.example.kingnew.customer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.PinyinUtil;

class ContactsLoadTask extends DelayedProgressTask {
    final CustomerTongXunListActivity activity;

    ContactsLoadTask(CustomerTongXunListActivity activity, Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        // Both fields point at the same list, so the shown list and the full list are one object
        // until a search replaces contacts.
        activity.allContacts = activity.readContacts();
        activity.contacts = activity.allContacts;
        return activity.allContacts;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (activity.allContacts.size() > 0) {
            activity.noResultView.setVisibility(View.GONE);
            activity.listViewTop.setVisibility(View.VISIBLE);
            if (activity.isGroup) {
                activity.selectAllLayout.setVisibility(View.VISIBLE);
            }

            activity.adapter = new ContactsAdapter(activity, activity, activity.allContacts, activity.isGroup);
            activity.listView.setAdapter(activity.adapter);
            // Right after setAdapter the list may not have laid out any children yet; the view is
            // then null and the header text stays as it is.
            ViewGroup view = (ViewGroup) activity.listView.getChildAt(0);
            if (view != null) {
                String text = "";
                // Any failure here, such as a first child that is not a TextView, leaves text
                // empty and the header unchanged.
                try {
                    TextView username = (TextView) view.getChildAt(0);
                    text = PinyinUtil.toPinyin(username.getText().toString());
                } catch (Exception e) {
                }
                if (text.length() > 0) {
                    // Takes the first letter of the pinyin and uppercases it, so a name whose
                    // pinyin starts with z shows Z.
                    String top = text.substring(0, 1);
                    activity.listViewTopText.setText(top.toUpperCase());
                }
            }
        } else {
            activity.noResultView.setVisibility(View.VISIBLE);
            activity.listViewTop.setVisibility(View.GONE);
            // Unlike the non-empty branch, this hides the select-all bar whether or not group mode
            // is on.
            activity.selectAllLayout.setVisibility(View.GONE);
        }

    }
}
