/*
 * Keeps City_ZhenSelect's chosen town name and index in step with its wheel.
 */
package com.example.kingnew.util;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class ZhenSelectWheelListener implements OnWheelChangedListener {
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue must be a valid index into zhenNames, which must list the towns in wheel order.
		this.zhenSelect.zhenName = this.zhenSelect.zhenNames[newValue];
		this.zhenSelect.zhenIndex = newValue;
	}

	ZhenSelectWheelListener(City_ZhenSelect zhenSelect) {
		this.zhenSelect = zhenSelect;
	}

	final City_ZhenSelect zhenSelect;

}
