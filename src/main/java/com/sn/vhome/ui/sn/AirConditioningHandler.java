/*
 * Forwards every message, whatever its what code, to the owning RCModeAirConditioning's
 * handleMessage after the base Handler's empty default has run.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;
import android.os.Message;

class AirConditioningHandler extends Handler {

	final RCModeAirConditioning owner;

	AirConditioningHandler(final RCModeAirConditioning owner) {
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		default:
			owner.handleMessage(msg);
			break;
		}

	}
}
