/*
 * Opens the CitySelect screen and passes it the province, city, district and town currently held
 * by CustomerAddActivity, as names and ids, so the picker can start from them.
 */
package com.example.kingnew.customer;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.CitySelect;

class CityPickerClickListener implements View.OnClickListener {
    final CustomerAddActivity activity;

    CityPickerClickListener(CustomerAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CitySelect.class);
        intent.putExtra("CurrentProviceName", activity.provinceName);
        intent.putExtra("CurrentProviceNameId", activity.provinceId);
        intent.putExtra("CurrentCityName", activity.cityName);
        intent.putExtra("CurrentCityNameId", activity.cityId);
        intent.putExtra("CurrentDistrictName", activity.countyName);
        intent.putExtra("CurrentDistrictId", activity.countyId);
        intent.putExtra("CurrentZhenName", activity.townName);
        intent.putExtra("CurrentZhenNameId", activity.townId);
        // Request code 1 marks this result as the city choice; ZhenPickerClickListener uses 2,
        // which keeps the two results apart.
        activity.startActivityForResult(intent, 1);
    }
}
