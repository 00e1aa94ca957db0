/*
 * Starts TianjiaActivity on click with a boolean "state" extra set to true; unlike the drawer
 * entries, it leaves the drawer as it is.
 */
package com.example.kingnew;

import android.content.Intent;
import android.view.View;

class AddShopClickListener implements View.OnClickListener {
    final MainActivity activity;

    AddShopClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TianjiaActivity.class);
        intent.putExtra("state", true);
        activity.startActivity(intent);
    }
}
