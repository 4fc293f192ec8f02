package com.sn.vhome.model.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the notification of a request once its delay has passed (what 1 plain, 2 alarm).
 */
class NotificationHandler extends Handler {
	final ChatMessageManager manager;

	NotificationHandler(ChatMessageManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if ((msg.what == 1 || msg.what == 2) && msg.obj instanceof NotificationRequest) {
			NotificationRequest request = (NotificationRequest) msg.obj;
			manager.showNotification(request.peer, request.message, request.alarm);
		}
	}
}
