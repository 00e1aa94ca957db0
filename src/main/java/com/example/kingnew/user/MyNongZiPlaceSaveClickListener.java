/*
 * Starts a SavePlaceTask on each click, passing this listener so the task reaches the place
 * activity through its activity field.
 */
package com.example.kingnew.user;

import android.view.View;

class MyNongZiPlaceSaveClickListener implements View.OnClickListener {

    final MyNongZiPlaceActivity activity;
    MyNongZiPlaceSaveClickListener(MyNongZiPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new SavePlaceTask(this, activity).execute();
    }
}
