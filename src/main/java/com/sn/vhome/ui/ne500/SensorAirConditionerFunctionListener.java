/*
 * Turns a pair change in a function widget into a control action. It passes the newly selected
 * view, not the view that raised the change, to onControlClick.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.widgets.function.OnViewPairChangedListener;

class SensorAirConditionerFunctionListener implements OnViewPairChangedListener {

	final SensorAirConditioner conditioner;
	
	SensorAirConditionerFunctionListener(SensorAirConditioner conditioner) {
		super();
		this.conditioner = conditioner;
	}

	@Override
	public void onPairChanged(View view, View newPair) {
		conditioner.onControlClick(newPair);
	}

}
