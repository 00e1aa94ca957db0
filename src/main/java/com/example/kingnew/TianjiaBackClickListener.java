/*
 * Closes TianjiaActivity when the back button in its layout is tapped.
 */
package com.example.kingnew;

import android.view.View;

class TianjiaBackClickListener implements View.OnClickListener {
    final TianjiaActivity activity;

    TianjiaBackClickListener(TianjiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
