/*
 * Runs the activity's applyStatusBarStyle on a worker thread. Then, on the UI thread, it either
 * shows the activity's pending errorMessage or copies fields from the activity's supplierInfo JSON
 * into its views. All result state is read from and written to the activity's fields.
 */
package com.example.kingnew.supplier;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;

import org.json.JSONException;
import org.json.JSONObject;

class SupplierLoadTask extends DelayedProgressTask {
    final SupplierMessageActivity activity;

    SupplierLoadTask(SupplierMessageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override // android.os.AsyncTask
    protected Object doInBackground(Object... params) {
        this.activity.applyStatusBarStyle();
        return null;
    }

    @Override // com.example.kingnew.util.DelayedProgressTask, android.os.AsyncTask
    protected void onPostExecute(Object result) {
        JSONObject supplierInfo;
        super.onPostExecute(result);
        // An error wins: it is shown once and nulled so a later run does not repeat it, and no
        // views are filled.
        if (this.activity.errorMessage != null) {
            Toast.makeText(this.activity, this.activity.errorMessage, Toast.LENGTH_LONG).show();
            this.activity.errorMessage = null;
            return;
        }
        try {
            // The object is parsed from its toString, so supplierInfo only needs a string form
            // that is a JSON object.
            supplierInfo = new JSONObject(this.activity.supplierInfo.toString());
            this.activity.supplierName.setText(supplierInfo.getString("supplierName"));
            this.activity.userName.setText(supplierInfo.getString("storeUserName"));
            this.activity.telephone.setText(supplierInfo.getString("screenName"));
            // The address views are written only when province exists and is not JSON null;
            // otherwise they keep their earlier text.
            if (!supplierInfo.isNull("province")) {
                this.activity.city.setText(supplierInfo.getString("province") + supplierInfo.getString("city") + supplierInfo.getString("county"));
                this.activity.district.setText(supplierInfo.getString("town"));
                this.activity.street.setText(supplierInfo.getString("street1"));
            }
            this.activity.comments.setText(supplierInfo.getString("note"));
            // The toggle is on only for the exact string "1".
            this.activity.messageToggle.setChecked(supplierInfo.getString("status").equals("1"));
        } catch (JSONException e1) {
            Toast.makeText(this.activity, "加载供应商信息错误", Toast.LENGTH_LONG).show();
        }
    }
}
