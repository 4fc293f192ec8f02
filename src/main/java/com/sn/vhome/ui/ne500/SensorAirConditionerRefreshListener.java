/*
 * Sends a refresh request on each click, with no check for a showing progress dialog, unlike the
 * poll task.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

class SensorAirConditionerRefreshListener implements View.OnClickListener {

	final SensorAirConditioner conditioner;
	
	SensorAirConditionerRefreshListener(SensorAirConditioner conditioner) {
		super();
		this.conditioner = conditioner;
	}

	@Override
	public void onClick(View v) {
		conditioner.sendRefreshRequest();
	}

}
