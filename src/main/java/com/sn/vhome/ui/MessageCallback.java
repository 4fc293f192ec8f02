/*
 * Forwards every message to the MessageDispatcher singleton. Returning false lets the Handler's
 * own handleMessage still run afterwards.
 */
package com.sn.vhome.ui;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.service.callback.MessageDispatcher;

class MessageCallback implements Handler.Callback {

	final VhomeApplication application;

	MessageCallback(VhomeApplication application) {
		this.application = application;
	}

	@Override
	public boolean handleMessage(Message msg) {
		MessageDispatcher.getInstance().dispatchMessage(msg);
		return false;
	}
}
