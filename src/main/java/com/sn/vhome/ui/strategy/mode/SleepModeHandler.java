/*
 * Passes each message delivered to this handler on to ModeSleep.handleMessage, after the base
 * Handler's empty handler.
 */
package com.sn.vhome.ui.strategy.mode;

import android.os.Handler;
import android.os.Message;

class SleepModeHandler extends Handler {
	final ModeSleep sleep;

	SleepModeHandler(ModeSleep sleep) {
		this.sleep = sleep;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		sleep.handleMessage(msg);
	}

	
	
}
