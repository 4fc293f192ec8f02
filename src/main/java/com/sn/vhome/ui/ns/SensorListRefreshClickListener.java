/*
 * On a refresh click that passes checkClickInterval, calls requestSensors(true) on the owner.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

class SensorListRefreshClickListener implements View.OnClickListener {
	final SensorList owner;

	SensorListRefreshClickListener(SensorList owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.checkClickInterval()) {
			owner.requestSensors(true);
		}
	}
}
