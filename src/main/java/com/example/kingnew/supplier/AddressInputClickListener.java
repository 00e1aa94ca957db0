/*
 * Typing in the street field depends on a chosen city. While the city field is empty, the street
 * field takes no keyboard input and the address dialog opens instead; otherwise plain text input
 * is turned on.
 */
package com.example.kingnew.supplier;

import android.text.InputType;
import android.view.View;

class AddressInputClickListener implements View.OnClickListener {
    final SupplierAddActivity activity;

    AddressInputClickListener(SupplierAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.cityEdit.getText().toString().equals("")) {
            this.activity.street1Edit.setInputType(InputType.TYPE_NULL);
            this.activity.showAddressDialog();
            return;
        }
        this.activity.street1Edit.setInputType(InputType.TYPE_CLASS_TEXT);
    }
}
