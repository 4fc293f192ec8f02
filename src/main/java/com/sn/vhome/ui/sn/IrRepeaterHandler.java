/*
 * Main-thread handler for the add IR repeater screen. Message 255 means success: it closes the
 * progress dialog, shows a success toast and leaves the screen. Message 254 means failure and
 * shows msg.obj as text.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

class IrRepeaterHandler extends Handler {
	private final AddIRRepeater repeater;

	IrRepeaterHandler(AddIRRepeater ar) {
		super();
		this.repeater = ar;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 255:
				repeater.dismissProgressDialog();
				repeater.showToast(R.string.add_success);
				repeater.finish();
				break;
			default:
				break;
			case 254:
				repeater.dismissProgressDialog();
				// msg.obj must be a String for a 254 message, or this cast fails.
				repeater.showToastText((String) msg.obj);
		}
	}
}
