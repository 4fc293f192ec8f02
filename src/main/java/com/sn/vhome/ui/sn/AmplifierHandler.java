/*
 * Forwards every message, whatever its what code, to the owning RCModeAmplifier's handleMessage
 * after the base Handler's default has run.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;
import android.os.Message;

class AmplifierHandler extends Handler {

	final RCModeAmplifier owner;

	AmplifierHandler(final RCModeAmplifier owner) {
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
