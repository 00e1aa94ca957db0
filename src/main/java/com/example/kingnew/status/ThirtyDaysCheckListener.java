/*
 * Swaps the thirty-day chart between salesValues and profitValues as the sales/profits toggle
 * changes. The chosen array is fed to foldLine through setData and then to foldLineView through
 * setXY and setScrollable. The note about negative values is reset afterwards, and nothing is
 * fetched here.
 */
package com.example.kingnew.status;

import android.app.Activity;
import android.widget.RadioGroup;

import com.example.kingnew.R;
import com.example.kingnew.statusview.StatusFoldLineView;

class ThirtyDaysCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ThirtyDaysStatusFragment fragment;

    ThirtyDaysCheckListener(ThirtyDaysStatusFragment thirtyDaysStatusFragment) {
        this.fragment = thirtyDaysStatusFragment;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.switch_profile_thirty:
                // salesValues is null until bindSaleData has parsed a reply, so an early toggle
                // leaves the chart showing what it had.
                if (this.fragment.salesValues != null) {
                    this.fragment.foldLine.setData(this.fragment, this.fragment.salesValues);
                    this.fragment.foldLineView.setXY(this.fragment.salesValues);
                    StatusFoldLineView statusFoldLineView = this.fragment.foldLineView;
                    Activity activity = this.fragment.getActivity();
                    statusFoldLineView.setScrollable(activity, this.fragment.salesValues);
                }
                break;
            case R.id.switch_profits_thirty:
                if (this.fragment.profitValues != null) {
                    this.fragment.foldLine.setData(this.fragment, this.fragment.profitValues);
                    this.fragment.foldLineView.setXY(this.fragment.profitValues);
                    StatusFoldLineView statusFoldLineView2 = this.fragment.foldLineView;
                    Activity activity2 = this.fragment.getActivity();
                    statusFoldLineView2.setScrollable(activity2, this.fragment.profitValues);
                }
                break;
            default:
                break;
        }
        // Evaluated after every change, even one that drew nothing, so the note stays in line with
        // foldLine's current data.
        if (this.fragment.foldLine.hasNegativeValues()) {
            this.fragment.lossNoteText.setText("横轴蓝色标示处为负数，具体数值不做展示.");
        } else {
            this.fragment.lossNoteText.setText("");
        }
    }
}
