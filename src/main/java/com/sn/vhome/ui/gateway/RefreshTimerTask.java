/*
 * Timer task that calls requestFlow on its GWHome host each time it fires, running on the Timer's
 * thread.
 */
package com.sn.vhome.ui.gateway;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
	final GWHome home;
	RefreshTimerTask(GWHome home) {
		this.home = home;
	}
	@Override
	public void run() {
		home.requestFlow();
	}
}
