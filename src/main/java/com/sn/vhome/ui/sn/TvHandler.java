package com.sn.vhome.ui.sn;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards every message, whatever its what code, to the owning RCModeTV's handleMessage after the
 * base Handler's default has run.
 */
class TvHandler extends Handler {

	final RCModeTV owner;

	TvHandler(final RCModeTV owner) {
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
