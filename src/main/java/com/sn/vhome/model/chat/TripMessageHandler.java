/*
 * Handler tied to an AuditDataManager whose handleMessage returns on every message without acting
 * on it.
 */
package com.sn.vhome.model.chat;

import android.os.Handler;
import android.os.Message;

class TripMessageHandler extends Handler {

	final AuditDataManager owner;
	
	TripMessageHandler(AuditDataManager owner) {
		this.owner = owner;
	}
	
	@Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		}
	}
}
