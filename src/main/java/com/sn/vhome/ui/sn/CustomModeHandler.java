/*
 * Forwards every message, whatever its what code, to the owning RCModeCustom's handleMessage after
 * the base Handler's default has run.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;
import android.os.Message;

class CustomModeHandler extends Handler {

	final RCModeCustom owner;

	CustomModeHandler(final RCModeCustom owner) {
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
