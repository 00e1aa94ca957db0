/*
 * Switches the seven-day fragment's chart between the stored daily sales and daily profits when
 * the toggle changes. The selected series is fed to foldLine with setData and to foldLineView with
 * setXY and setScrollable, in that order, and then the negative-value note is updated. No request
 * is made here; only arrays already parsed by the fragment are used.
 */
package com.example.kingnew.status;

import android.app.Activity;
import android.widget.RadioGroup;

import com.example.kingnew.R;
import com.example.kingnew.statusview.StatusFoldLineView;

class SevenDaysCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SevenDaysStatusFragment fragment;

    SevenDaysCheckListener(SevenDaysStatusFragment sevenDaysStatusFragment) {
        this.fragment = sevenDaysStatusFragment;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.switch_profile_seven:
                // Before the first successful load the array is null, so nothing is redrawn and
                // the chart keeps its earlier content.
                if (this.fragment.dailySales != null) {
                    this.fragment.foldLine.setData(this.fragment, this.fragment.dailySales);
                    this.fragment.foldLineView.setXY(this.fragment.dailySales);
                    StatusFoldLineView statusFoldLineView = this.fragment.foldLineView;
                    Activity activity = this.fragment.getActivity();
                    statusFoldLineView.setScrollable(activity, this.fragment.dailySales);
                }
                break;
            case R.id.switch_profits_seven:
                if (this.fragment.dailyProfits != null) {
                    this.fragment.foldLine.setData(this.fragment, this.fragment.dailyProfits);
                    this.fragment.foldLineView.setXY(this.fragment.dailyProfits);
                    StatusFoldLineView statusFoldLineView2 = this.fragment.foldLineView;
                    Activity activity2 = this.fragment.getActivity();
                    statusFoldLineView2.setScrollable(activity2, this.fragment.dailyProfits);
                }
                break;
            default:
                break;
        }
        // Runs for every checked change, including ones that drew nothing, so the note reflects
        // whatever data foldLine now has.
        if (this.fragment.foldLine.hasNegativeValues()) {
            this.fragment.lossHintText.setText("横轴蓝色标示处为负数，具体数值不做展示.");
        } else {
            this.fragment.lossHintText.setText("");
        }
    }
}
