/*
 * Forwards a click on a control view to SensorAirConditioner's onControlClick, passing the clicked
 * view itself.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

class SensorAirConditionerClickListener implements View.OnClickListener {

	final SensorAirConditioner conditioner;
	
	SensorAirConditionerClickListener(SensorAirConditioner conditioner) {
		super();
		this.conditioner = conditioner;
	}

	@Override
	public void onClick(View v) {
		conditioner.onControlClick(v);		
	}

}
