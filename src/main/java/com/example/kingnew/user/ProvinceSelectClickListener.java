/*
 * Opens CitySelect with request code 1 and passes MyNongZiPlaceActivity's current province, city,
 * county and town names and ids as Current extras. Code 2 is used separately for the town picker.
 */
package com.example.kingnew.user;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.CitySelect;

class ProvinceSelectClickListener implements View.OnClickListener {
	final MyNongZiPlaceActivity activity;
	
	ProvinceSelectClickListener(MyNongZiPlaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(activity,CitySelect.class);
		// The keys must match the receiver's exactly, including the spelling Provice and the
		// District keys used for the county.
		intent.putExtra("CurrentProviceName",activity.province);
		intent.putExtra("CurrentProviceNameId",activity.provinceCode);
		intent.putExtra("CurrentCityName",activity.city);
		intent.putExtra("CurrentCityNameId",activity.cityCode);
		intent.putExtra("CurrentDistrictName",activity.county);
		intent.putExtra("CurrentDistrictId",activity.countyCode);
		intent.putExtra("CurrentZhenName",activity.town);
		intent.putExtra("CurrentZhenNameId",activity.townCode);
		activity.startActivityForResult(intent,1);
	}
}
