/*
 * Timer task that, when it runs on the Timer's thread, calls updateActionState with false on the
 * home screen.
 */
package com.sn.vhome.ui.ipc;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {

	final IpcHome home;

	TimeoutTask(IpcHome home) {
		this.home = home;
	}

	@Override
	public void run() {
		home.updateActionState(false);
	}
}
