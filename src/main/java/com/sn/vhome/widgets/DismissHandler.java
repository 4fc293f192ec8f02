/*
 * Handler that dismisses its ImageToastDialog on a DISMISS_DIALOG message, which the dialog posts
 * delayed in show and removes in dismiss.
 */
package com.sn.vhome.widgets;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {

	public static final int DISMISS_DIALOG = 0xFF;

	final ImageToastDialog owner;

	DismissHandler(final ImageToastDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DISMISS_DIALOG:
			owner.dismiss();
			break;
		default:
			break;
		}
	}

}
