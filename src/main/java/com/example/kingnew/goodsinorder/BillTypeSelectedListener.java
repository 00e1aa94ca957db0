/*
 * Switches the bill-amount layouts when the settlement type changes in the spinner. Position 0
 * shows the paid and change rows, position 1 shows the paid and credit rows, and position 2 hides
 * all three. Each hidden change or credit row is set back to "0.00", so an amount from the
 * previous type is not left behind.
 */
package com.example.kingnew.goodsinorder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Any position other than 0, 1 or 2 leaves the layouts as they are, and so does selecting nothing.
 */
class BillTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final GoodsInorderActivity activity;


    BillTypeSelectedListener(GoodsInorderActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (position) {

            case 0:
                activity.actualAmountLayout.setVisibility(View.VISIBLE);

                activity.giveChangeAmountLayout.setVisibility(View.VISIBLE);
                activity.creditAmountLayout.setVisibility(View.GONE);
                activity.creditAmountView.setText("0.00");       // 收支类型改变后欠账或找零归零
                break;

            case 1:
                activity.actualAmountLayout.setVisibility(View.VISIBLE);

                activity.giveChangeAmountLayout.setVisibility(View.GONE);
                activity.giveChangeAmountView.setText("0.00");
                activity.creditAmountLayout.setVisibility(View.VISIBLE);

                break;

            case 2:

                activity.actualAmountLayout.setVisibility(View.GONE);

                activity.giveChangeAmountLayout.setVisibility(View.GONE);
                activity.giveChangeAmountView.setText("0.00");
                activity.creditAmountLayout.setVisibility(View.GONE);
                activity.creditAmountView.setText("0.00");
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
