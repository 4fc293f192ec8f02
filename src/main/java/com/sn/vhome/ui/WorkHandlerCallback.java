package com.sn.vhome.ui;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.service.callback.MessageDispatcher;

/**
 * Runs each message of the application's work thread: the managers that post to the work handler
 * are registered with MessageDispatcher, which hands the message to each of them.
 */
class WorkHandlerCallback implements Handler.Callback {

	final VhomeApplication application;

	WorkHandlerCallback(VhomeApplication application) {
		this.application = application;
	}

	@Override
	public boolean handleMessage(Message msg) {
		MessageDispatcher.getInstance().dispatchMessage(msg);
		return true;
	}
}
