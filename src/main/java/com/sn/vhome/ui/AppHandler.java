/*
 * Handles messages with the code 4095 by running AppUtils.process on the application context. All
 * other message codes are ignored.
 */
package com.sn.vhome.ui;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.utils.AppUtils;

class AppHandler extends Handler {

	final VhomeApplication application;

	AppHandler(VhomeApplication application) {
		this.application = application;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 4095:
				AppUtils.process(application.getApplicationContext());
				break;
		}
	}
}
