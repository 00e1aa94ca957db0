/*
 * Saves the edited address through the activity's saveAddress in doInBackground. In onPostExecute
 * it either toasts and clears errorMessage, or confirms the save and returns the combined address
 * to the caller with RESULT_OK.
 */
package com.example.kingnew.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

class SavePlaceTask extends DelayedProgressTask {

    final MyNongZiPlaceSaveClickListener parent;

    SavePlaceTask(MyNongZiPlaceSaveClickListener parent, Context mContext) {
        super(mContext);
        this.parent = parent;
    }

    @Override
    protected Object doInBackground(Object... params) {
        parent.activity.saveAddress();
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (parent.activity.errorMessage != null) {
            Toast.makeText(parent.activity, parent.activity.errorMessage, Toast.LENGTH_LONG).show();
            parent.activity.errorMessage = null;
        } else {
            Toast.makeText(parent.activity, "保存成功", Toast.LENGTH_LONG).show();
            Intent backIntent = new Intent();
            // The address is a plain concatenation of province, city, county, town and the street
            // text, with no separators, under the dianpuplace key.
            backIntent.putExtra("dianpuplace", parent.activity.province + parent.activity.city + parent.activity.county + parent.activity.town + parent.activity.streetEdit.getText().toString());
            parent.activity.setResult(Activity.RESULT_OK, backIntent);
            parent.activity.finish();
        }
    }
}
