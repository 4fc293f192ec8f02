package com.sn.vhome.ui.sn;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every projector message to the owner activity.
 */
class ProjectorHandler extends Handler {

	final RCModeProjector owner;

	ProjectorHandler(final RCModeProjector owner) {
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
