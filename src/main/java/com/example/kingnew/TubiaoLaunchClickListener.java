/*
 * Opens the activity class carried by the tapped sub-item's TubiaoMes tag, then finishes
 * TianjiaActivity, so leaving the new screen does not return to the chart picker.
 */
package com.example.kingnew;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.model.TubiaoMes;

class TubiaoLaunchClickListener implements View.OnClickListener {
    final TianjiaActivity activity;

    TubiaoLaunchClickListener(TianjiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextView button = (TextView) v;
        TubiaoMes tubiao = (TubiaoMes) button.getTag();
        Intent intent = new Intent(activity, tubiao.getActivity());
        activity.startActivity(intent);
        activity.finish();
    }
}
