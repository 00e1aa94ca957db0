/*
 * Re-filters the address book after every edit of the search box and rebuilds the list adapter
 * from the result.
 */
package com.example.kingnew.customer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ContactSearchWatcher implements TextWatcher {
    final CustomerTongXunListActivity activity;

    ContactSearchWatcher(CustomerTongXunListActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String key = activity.searchEditText.getText().toString();

        activity.contacts = activity.searchContacts(key);

        // An empty key shows the letter header and hides the clear button; any text reverses that.
        if (key.isEmpty() || key.equals("")) {
            activity.deleteInputView.setVisibility(View.GONE);
            activity.listViewTop.setVisibility(View.VISIBLE);
        } else {
            activity.deleteInputView.setVisibility(View.VISIBLE);
            activity.listViewTop.setVisibility(View.GONE);
        }
        // The new adapter starts with every row unchecked, so the selected count is reset to
        // match.
        activity.selectedCount = 0;
        activity.adapter = new ContactsAdapter(activity, activity, activity.contacts, activity.isGroup);
        activity.listView.setAdapter(activity.adapter);

    }
}
