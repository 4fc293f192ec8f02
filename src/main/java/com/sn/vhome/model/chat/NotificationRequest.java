package com.sn.vhome.model.chat;

import org.jivesoftware.smack.c.h;

/**
 * A notification waiting for its debounce delay: the conversation, the message and whether it
 * rings as an alarm.
 */
class NotificationRequest {
	final String peer;
	final h message;
	final boolean alarm;

	NotificationRequest(String peer, h message, boolean alarm) {
		this.peer = peer;
		this.message = message;
		this.alarm = alarm;
	}
}
