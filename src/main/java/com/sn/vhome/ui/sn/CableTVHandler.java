/*
 * Forwards every message, whatever its what code, to the owning RCModeCableTV's handleMessage
 * after the base Handler's default has run.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;
import android.os.Message;

class CableTVHandler extends Handler {

	final RCModeCableTV owner;

	CableTVHandler(final RCModeCableTV owner) {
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
