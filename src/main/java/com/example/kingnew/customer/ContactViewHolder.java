/*
 * Caches one contact row's name, phone, checkbox and container views, so that getView can rebind a
 * recycled row without looking them up again.
 */
package com.example.kingnew.customer;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class ContactViewHolder {
    TextView nameView;
    TextView phoneView;
    CheckBox checkBox;
    LinearLayout layout;
    final ContactsAdapter adapter ;

    ContactViewHolder(ContactsAdapter adapter){
        this.adapter = adapter;
    }
}
