/*
 * Click handler that packs the province, city and district chosen in CitySelect into a result
 * Intent, returns it with RESULT_OK and closes the activity. The "result" extra joins the three
 * names; separate name and id extras follow, and town extras the activity was started with are
 * passed back unchanged.
 */
package com.example.kingnew.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CitySelectConfirmListener implements android.view.View.OnClickListener {
	CitySelectConfirmListener(CitySelect citySelect) {
		this.citySelect = citySelect;
	}

	public void onClick(View arg0) {
		Intent intent = new Intent();

		intent.putExtra("result", (new StringBuilder(
				String.valueOf(this.citySelect.provinceName)))
				.append(this.citySelect.cityName)
				.append(this.citySelect.districtName)
				.toString());

		intent.putExtra("CurrentProviceName", this.citySelect.provinceName);
		intent.putExtra("CurrentProviceNameId", this.citySelect.provinceId);

		// The "_" replacement is written back into CitySelect and happens after the joined
		// "result" string was built, so that string still holds the empty name.
		if (this.citySelect.cityName.equals("")) {
			this.citySelect.cityName = "_";
		}
		intent.putExtra("CurrentCityName", this.citySelect.cityName);
		intent.putExtra("CurrentCityNameId", this.citySelect.cityId);

		if (this.citySelect.districtName.equals("")) {
			this.citySelect.districtName = "_";
		}
		intent.putExtra("CurrentDistrictName", this.citySelect.districtName);
		intent.putExtra("CurrentDistrictId", this.citySelect.districtId);

		// use for return zhen
		if (this.citySelect.intent.hasExtra("CurrentZhenName")) {
			// Copied only when present, so a caller that never passed a town gets no town extras
			// back.
			intent.putExtra(
					"CurrentZhenName",
					this.citySelect.intent.getStringExtra("CurrentZhenName"));
		}
		if (this.citySelect.intent.hasExtra("CurrentZhenNameId")) {
			intent.putExtra(
					"CurrentZhenNameId",
					this.citySelect.intent.getIntExtra("CurrentZhenNameId", 0));
		}
		this.citySelect.setResult(Activity.RESULT_OK, intent);
		this.citySelect.finish();
	}

	final CitySelect citySelect;

}
