package com.example.kingnew.supplier;

import android.widget.LinearLayout;
import android.widget.TextView;

class SupplierViewHolder {
    LinearLayout layout1;
    TextView productBigCode;
    TextView productProductName;

    SupplierViewHolder() {
    }
}
