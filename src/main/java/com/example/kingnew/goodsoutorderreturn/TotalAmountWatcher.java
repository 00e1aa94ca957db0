/*
 * Keeps the owning activity's line total in step with its price and quantity fields. After each
 * edit it multiplies the two texts as BigDecimal and writes the result, run through
 * ImageUtils.formatPrice, into countPriceView. The other two callbacks do nothing.
 */
package com.example.kingnew.goodsoutorderreturn;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

class TotalAmountWatcher implements TextWatcher {
    final GoodsoutreturnaddActivity activity;

    TotalAmountWatcher(GoodsoutreturnaddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // While either text is empty or a lone ".", BigDecimal would throw, so the update is
        // skipped and the old total stays. Example: price "2.5" and quantity "4" give 10.0, passed
        // on as "10.0".
        if((!this.activity.priceEdit.getText().toString().equals("")) && ((!this.activity.priceEdit.getText().toString().equals("."))) && ((!this.activity.quantityEdit.getText().toString().equals(""))) && (!this.activity.quantityEdit.getText().toString().equals("."))) {
            this.activity.countPriceView.setText(ImageUtils.formatPrice(new BigDecimal(this.activity.priceEdit.getText().toString()).multiply(new BigDecimal(this.activity.quantityEdit.getText().toString())).toString()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
