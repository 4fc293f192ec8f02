/*
 * Each timer run queries the WAN configuration with false as the flag. A run is skipped while
 * wanConfiguring is set or there is no service.
 */
package com.sn.vhome.ui.gateway;

import java.util.TimerTask;

class PollTimerTask extends TimerTask {

	final GWLocalCfgSettings settings;

	PollTimerTask(GWLocalCfgSettings settings) {
		this.settings = settings;

	}

	@Override
	public void run() {

		if (this.settings.nexusService != null
				&& !this.settings.wanConfiguring) {
			this.settings.nexusService.queryWanConfig(this.settings.deviceId,
					false);
		}
	}
}
