/*
 * Switches the order form between three settlement layouts chosen by spinner position, then
 * recomputes change or credit from the bill and paid views. Position 0 shows paid and change, 1
 * shows paid and credit, and 2 hides all three along with the divider. Each hidden figure is reset
 * to "0.00" so a stale value does not carry into the next layout. Other positions change nothing.
 */
package com.example.kingnew.goodsoutorder;

import android.view.View;
import android.widget.AdapterView;

import com.example.kingnew.util.ImageUtils;

import java.math.BigDecimal;

class OrderTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final GoodsoutorderActivity activity;

    OrderTypeSelectedListener(GoodsoutorderActivity activit){
        activity = activit;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position){
            case 0:
                activity.actualAmountLayout.setVisibility(View.VISIBLE);
                activity.giveChangeLayout.setVisibility(View.VISIBLE);
                activity.creditAmountLayout.setVisibility(View.GONE);
                activity.creditAmountView.setText("0.00");
                // The paid field starts equal to the bill, so the change worked out below comes to
                // 0.
                activity.actualAmountEdit.setText(activity.billAmountView.getText().toString());
                activity.spinnerDivider.setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.actualAmountLayout.setVisibility(View.VISIBLE);
                activity.giveChangeLayout.setVisibility(View.GONE);
                activity.giveChangeView.setText("0.00");
                // Paid starts at 0.00, so the credit worked out below equals the full bill; e.g. a
                // bill of 85.00 gives credit 85.00.
                activity.actualAmountEdit.setText("0.00");
                activity.creditAmountLayout.setVisibility(View.VISIBLE);
                activity.spinnerDivider.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.actualAmountLayout.setVisibility(View.GONE);
                activity.giveChangeLayout.setVisibility(View.GONE);
                activity.giveChangeView.setText("0.00");
                activity.creditAmountLayout.setVisibility(View.GONE);
                activity.creditAmountView.setText("0.00");
                // With everything hidden and zeroed, the recompute below is skipped for this
                // position.
                activity.actualAmountEdit.setText("0.00");
                activity.spinnerDivider.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Nothing is recomputed while the bill view is empty or a lone ".", since BigDecimal
        // cannot parse either.
        if(!activity.billAmountView.getText().toString().equals("") && !activity.billAmountView.getText().toString().equals(".")){
            if(position == 0 || position == 1){
                // An empty, "-" or "." paid field counts as zero, so change becomes −bill and
                // credit becomes the whole bill.
                if(activity.actualAmountEdit.getText().toString().equals("") || activity.actualAmountEdit.getText().toString().equals("-")
                        || activity.actualAmountEdit.getText().toString().equals(".")){
                    if(activity.giveChangeLayout.getVisibility() == View.VISIBLE){
                        activity.giveChangeView.setText(ImageUtils.formatPrice(new BigDecimal("0").subtract(new BigDecimal(activity.billAmountView.getText()
                                .toString())).toString()));
                    }else{
                        if(activity.creditAmountLayout.getVisibility() == View.GONE){
                            activity.creditAmountView.setText("0.00");
                        }else {
                            activity.creditAmountView.setText(ImageUtils.formatPrice(new BigDecimal(activity.billAmountView.getText()
                                    .toString()).subtract(new BigDecimal("0")).toString()));
                        }
                    }
                }else{
                    // Change wins when its row is visible (change = paid − bill, e.g. 100 − 85 =
                    // 15). Otherwise credit = bill − paid when its row is shown, or "0.00" when it
                    // is hidden.
                    if(activity.giveChangeLayout.getVisibility() == View.VISIBLE){
                        activity.giveChangeView.setText(ImageUtils.formatPrice(new BigDecimal(activity.actualAmountEdit.getText()
                                .toString()).subtract(new BigDecimal(activity.billAmountView.getText()
                                .toString())).toString()));
                    }else{
                        if(activity.creditAmountLayout.getVisibility() == View.GONE){
                            activity.creditAmountView.setText("0.00");
                        }else {
                            activity.creditAmountView.setText(ImageUtils.formatPrice(new BigDecimal(activity.billAmountView.getText()
                                    .toString()).subtract(new BigDecimal(activity.actualAmountEdit.getText()
                                    .toString())).toString()));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
