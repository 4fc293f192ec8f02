/*
 * Ends a rename on the UI thread. Message 255 dismisses the progress dialog and closes the screen.
 * Message 254 dismisses the dialog and shows the error text from msg.obj.
 */
package com.sn.vhome.ui.ns;

import android.os.Handler;
import android.os.Message;

class SensorRenameHandler extends Handler {
	final SensorRename owner;

	SensorRenameHandler(SensorRename act) {
		this.owner = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 255:
			owner.dismissProgressDialog();
			owner.finish();
			break;
		case 254:
			owner.dismissProgressDialog();
			owner.showToastText((String) msg.obj);
			break;
		default:
			break;
		}
	}
}
