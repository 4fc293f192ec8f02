/*
 * Runnable that checks the receiver's VsipManager and, only while its playing flag is set, posts
 * message 24585 carrying true to that manager's handler, which then acts on the handler's own
 * thread.
 */
package com.sn.vhome.model.chat;

import android.os.Message;

/**
 * After the headset is pulled out, puts audio back on the speaker while a stream plays.
 */
class HeadsetUnplugTask implements Runnable {
	final HeadsetReceiver receiver;

	HeadsetUnplugTask(HeadsetReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		VsipManager manager = receiver.manager;
		if (manager.playing) {
			Message msg = manager.handler.obtainMessage(24585);
			msg.obj = Boolean.valueOf(true);
			manager.handler.sendMessage(msg);
		}
	}
}
