/*
 * Timer task that calls refreshSockets on SensorSocket, skipping its run while a progress dialog
 * is showing.
 */
package com.sn.vhome.ui.ne500;

import java.util.TimerTask;

class SocketPollTask extends TimerTask {
	final SensorSocket scencePannel;

	SocketPollTask(SensorSocket scencePannel) {
		this.scencePannel = scencePannel;
	}

	@Override
	public void run() {
		if (!scencePannel.isProgressShowing()) {
			scencePannel.refreshSockets();
		}
	}
}
