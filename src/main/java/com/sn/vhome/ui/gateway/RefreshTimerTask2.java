/*
 * Each timer run sends code 12, which makes GwLocalCfgHandler advance the loading progress by one,
 * up to 98.
 */
package com.sn.vhome.ui.gateway;

import java.util.TimerTask;

class RefreshTimerTask2 extends TimerTask {

	final GWLocalCfgSettings settings;

	RefreshTimerTask2(GWLocalCfgSettings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {
		this.settings.handler
				.sendEmptyMessage(12);
	};

}
