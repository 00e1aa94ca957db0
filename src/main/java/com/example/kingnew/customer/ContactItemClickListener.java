/*
 * Handles taps on address-book rows, and ignores any row whose telphone is empty. In group mode a
 * tap toggles the row's checked state and updates the selected count and the select-all box, the
 * same way the row checkbox does. Otherwise the tapped contact's name and number go back to the
 * caller as the activity result, and the screen closes.
 */
package com.example.kingnew.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.kingnew.R;

import java.util.Map;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerTongXunListActivity activity;

    ContactItemClickListener(CustomerTongXunListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // contacts is the list currently shown, either filtered or full, so the position indexes
        // it directly.
        Map contact = (Map) activity.contacts.get(position);
        if (!contact.get("telphone").toString().equals("")) {
            if (activity.isGroup) {
                boolean isChecked = (Boolean) activity.adapter.checkedStates.get(position);
                if (isChecked) {
                    activity.adapter.checkedStates.put(position, false);
                    activity.selectedCount--;
                } else {
                    activity.adapter.checkedStates.put(position, true);
                    activity.selectedCount++;
                }
                if (activity.phoneCount == activity.selectedCount) {
                    activity.selectAllCheckBox.setBackgroundResource(R.drawable.fuxuankuang_yixuan);
                    activity.selectAllCheckBox.setChecked(true);
                } else {
                    activity.selectAllCheckBox.setChecked(false);
                    activity.selectAllCheckBox.setBackgroundResource(R.drawable.fuxuankuang_weixuan);
                }
                activity.adapter.notifyDataSetChanged();
            } else {
                // Single-select mode returns the result extras under the keys username and
                // telphone.
                Intent intent = new Intent();
                intent.putExtra("username", contact.get("username").toString());
                intent.putExtra("telphone", contact.get("telphone").toString());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
