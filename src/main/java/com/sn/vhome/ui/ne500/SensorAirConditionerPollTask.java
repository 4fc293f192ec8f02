/*
 * Timer task that asks for fresh state on each run. It skips the run while a progress dialog is
 * showing, so a poll is not sent during another request.
 */
package com.sn.vhome.ui.ne500;

import java.util.TimerTask;

class SensorAirConditionerPollTask extends TimerTask {

	final SensorAirConditioner conditioner;
	
	SensorAirConditionerPollTask(SensorAirConditioner conditioner) {
		super();
		this.conditioner = conditioner;
	}

	@Override
	public void run() {
		if (!conditioner.isProgressShowing()) {
	        conditioner.sendRefreshRequest();
		}
	}

}
