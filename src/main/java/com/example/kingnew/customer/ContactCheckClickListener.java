/*
 * Toggles one contact's checked state from its row checkbox and keeps the activity's selected
 * count in step. It sets the select-all box to checked, with the matching drawable, only when the
 * selected count equals phoneCount.
 */
package com.example.kingnew.customer;

import android.view.View;

import com.example.kingnew.R;

class ContactCheckClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;
    final int position;

    ContactCheckClickListener(ContactsAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter constructor fills checkedStates with a Boolean for every position, so this
        // cast meets no null for a position in range.
        if ((Boolean) adapter.checkedStates.get(position)) {
            adapter.checkedStates.put(position, false);
            adapter.holder.checkBox.setChecked(false);
            adapter.activity.selectedCount--;
        } else {
            adapter.activity.selectedCount++;
            adapter.checkedStates.put(position, true);
            adapter.holder.checkBox.setChecked(true);
        }
        if (adapter.activity.phoneCount == adapter.activity.selectedCount) {
            adapter.activity.selectAllCheckBox.setBackgroundResource(R.drawable.fuxuankuang_yixuan);
            adapter.activity.selectAllCheckBox.setChecked(true);
        } else {
            adapter.activity.selectAllCheckBox.setChecked(false);
            adapter.activity.selectAllCheckBox.setBackgroundResource(R.drawable.fuxuankuang_weixuan);
        }

        // Redraws the rows so that getView reapplies each checkbox state and background from
        // checkedStates.
        adapter.notifyDataSetChanged();
    }
}
