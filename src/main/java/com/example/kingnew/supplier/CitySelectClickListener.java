/*
 * Opens the CitySelect screen with request code 1. The add activity's current province, city,
 * county and town names and codes go along as extras.
 */
package com.example.kingnew.supplier;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.CitySelect;

class CitySelectClickListener implements View.OnClickListener {
    final SupplierAddActivity activity;

    CitySelectClickListener(SupplierAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, CitySelect.class);
        intent.putExtra("CurrentProviceName", this.activity.provinceName);
        intent.putExtra("CurrentProviceNameId", this.activity.provinceCode);
        intent.putExtra("CurrentCityName", this.activity.cityName);
        intent.putExtra("CurrentCityNameId", this.activity.cityCode);
        intent.putExtra("CurrentDistrictName", this.activity.countyName);
        intent.putExtra("CurrentDistrictId", this.activity.countyCode);
        // The extras go under these exact key spellings, and a receiver must read them with the
        // same strings.
        intent.putExtra("CurrentZhenName", this.activity.townName);
        intent.putExtra("CurrentZhenNameId", this.activity.townCode);
        this.activity.startActivityForResult(intent, 1);
    }
}
