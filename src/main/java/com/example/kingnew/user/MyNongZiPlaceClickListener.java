/*
 * Opens MyNongZiPlaceActivity with request code 2. It copies the address id, the four region names
 * with their codes, and the street from MyNongZiActivity into extras.
 */
package com.example.kingnew.user;

import android.content.Intent;
import android.view.View;

class MyNongZiPlaceClickListener implements View.OnClickListener {
	final MyNongZiActivity activity;
	MyNongZiPlaceClickListener(MyNongZiActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {

		//修改
		Intent intent = new Intent(activity,MyNongZiPlaceActivity.class);
		intent.putExtra("addressId", activity.addressId);
		intent.putExtra("province",activity.province);
		intent.putExtra("city", activity.city);
		intent.putExtra("county", activity.county);
		intent.putExtra("town", activity.town);
		intent.putExtra("provinceCode", activity.provinceCode);
		intent.putExtra("cityCode", activity.cityCode);
		intent.putExtra("countyCode", activity.countyCode);
		intent.putExtra("townCode", activity.townCode);
		// The street travels under the key street1, not street, so the receiving screen has to
		// read that key.
		intent.putExtra("street1", activity.street);
		activity.startActivityForResult(intent, 2);
	}
}
