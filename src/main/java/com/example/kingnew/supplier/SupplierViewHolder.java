/*
 * Holder for one supplier row's layout and two text views, with no behaviour.
 */
package com.example.kingnew.supplier;

import android.widget.LinearLayout;
import android.widget.TextView;

class SupplierViewHolder {
    LinearLayout itemLayout;
    TextView nameText;
    TextView storeUserText;

    SupplierViewHolder() {
    }
}
