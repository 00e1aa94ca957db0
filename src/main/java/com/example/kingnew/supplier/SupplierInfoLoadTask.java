/*
 * Loads one supplier for editing. The background step calls the user service's
 * get-store-supplier-with-app action with the store id and the activity's supplierId. Any
 * exception becomes an errorMessage on the activity: a network message for connection failures and
 * a general load-failure message for anything else. The main-thread step either toasts and clears
 * that message, or parses the result as JSON. It then fills the form fields and the address names
 * and codes that the city and town pickers read.
 */
package com.example.kingnew.supplier;

import android.content.Context;
import android.widget.Toast;

import com.example.kingnew.util.DelayedProgressTask;
import com.example.kingnew.util.HomeMenuConfig;

import org.json.JSONException;
import org.json.JSONObject;

class SupplierInfoLoadTask extends DelayedProgressTask {
    final SupplierAddActivity activity;

    SupplierInfoLoadTask(SupplierAddActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        Object result = null;
        try {
            JSONObject json1 = new JSONObject();
            json1.put("storeId", HomeMenuConfig.storeId);
            json1.put("supplierId", this.activity.supplierId);
            result = HomeMenuConfig.apiClient.invoke("user", "get-store-supplier-with-app",
                    json1);
        } catch (Exception e) {
            // The exception is matched by its text, not its type, so this depends on toString
            // containing that class name.
            if (e.toString().contains("java.net.ConnectException")) {
                this.activity.errorMessage = "网络异常";
            } else {
                this.activity.errorMessage = "获取供应商信息失败";
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (this.activity.errorMessage != null) {
            Toast.makeText(this.activity, this.activity.errorMessage, Toast.LENGTH_LONG).show();
            this.activity.errorMessage = null;
        } else {
            try {
                JSONObject json = new JSONObject(result.toString());
                this.activity.userId = json.getString("userId");
                this.activity.nameEdit.setText(json.getString("supplierName"));
                this.activity.membershipNumberEdit.setText(json.getString("storeUserName"));
                this.activity.telephoneEdit.setText(json.getString("screenName"));
                // The address block is filled only when province is not null; otherwise the
                // address fields and codes keep whatever values they had.
                if (!json.isNull("province")) {
                    // The city field shows province, city and county joined with no separator, and
                    // the town goes in its own field.
                    this.activity.cityEdit.setText(json.getString("province")
                            + json.getString("city") + json.getString("county"));
                    this.activity.addressId = json.getString("addressId");
                    this.activity.districtEdit.setText(json.getString("town"));
                    this.activity.street1Edit.setText(json.getString("street1"));
                    this.activity.provinceName = json.getString("province");
                    // Codes are read with getInt, so a missing key or a non-numeric value throws
                    // JSONException and skips every assignment after it, including note and
                    // status.
                    this.activity.provinceCode = json.getInt("provinceCode");
                    this.activity.cityName = json.getString("city");
                    this.activity.cityCode = json.getInt("cityCode");
                    this.activity.countyName = json.getString("county");
                    this.activity.countyCode = json.getInt("countyCode");
                    this.activity.townName = json.getString("town");
                    this.activity.townCode = json.getInt("townCode");
                }
                this.activity.commentsEdit.setText(json.getString("note"));
                // Status "1" turns the toggle on, and any other value turns it off.
                this.activity.statusToggle.setChecked(json.getString("status").equals("1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
