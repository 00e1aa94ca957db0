/*
 * Keeps CitySelect's selected ids and names in step with its three wheels: turning a wheel
 * refreshes the wheel below it and stores the id found at the new index. Each ids list must be
 * indexed in the same order as its wheel's items.
 */
package com.example.kingnew.util;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class CitySelectWheelListener implements OnWheelChangedListener {
	@Override
	public void onChanged(WheelView wheel2, int oldValue, int newValue) {
		if (wheel2 == this.citySelect.provinceWheel) {
			// The wheel below is rebuilt first; this branch itself records only the province id at
			// newValue.
			this.citySelect.updateCityWheel();
			this.citySelect.provinceId = ((Integer) this.citySelect.provinceIds
					.get(newValue)).intValue();
		} else if (wheel2 == this.citySelect.cityWheel) {
			this.citySelect.updateDistrictWheel();
			this.citySelect.cityId = ((Integer) this.citySelect.cityIds
					.get(newValue)).intValue();
		} else if (wheel2 == this.citySelect.districtWheel) {
			this.citySelect.districtName = this.citySelect.districtNames[newValue];
			this.citySelect.districtId = ((Integer) this.citySelect.districtIds
					.get(newValue)).intValue();
		}
	}

	CitySelectWheelListener(CitySelect citySelect) {
		this.citySelect = citySelect;
	}

	final CitySelect citySelect;
}
