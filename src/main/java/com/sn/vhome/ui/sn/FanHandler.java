/*
 * Forwards every message, whatever its what code, to the owning RCModeFan's handleMessage after
 * the base Handler's default has run.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;
import android.os.Message;

class FanHandler extends Handler {

	final RCModeFan owner;

	FanHandler(final RCModeFan owner) {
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
