package com.example.kingnew.customer;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.CitySelect;

/**
 * Opens CitySelect seeded with every level of the current selection, from province down to town.
 */
class CityPickerClickListener implements View.OnClickListener {
    final CustomerAddActivity activity;

    CityPickerClickListener(CustomerAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CitySelect.class);
        intent.putExtra("CurrentProviceName", activity.city_name);
        intent.putExtra("CurrentProviceNameId", activity.city_id);
        intent.putExtra("CurrentCityName", activity.city_name2);
        intent.putExtra("CurrentCityNameId", activity.city_id2);
        intent.putExtra("CurrentDistrictName", activity.city_name3);
        intent.putExtra("CurrentDistrictId", activity.city_id3);
        intent.putExtra("CurrentZhenName", activity.city_name4);
        intent.putExtra("CurrentZhenNameId", activity.city_id4);
        // Request code 1 keeps this result apart from the town picker's code 2. Extras are matched
        // by exact key, so these spellings must stay as they are.
        activity.startActivityForResult(intent, 1);
    }
}
