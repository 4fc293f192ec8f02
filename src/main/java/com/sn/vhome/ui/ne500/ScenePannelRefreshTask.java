/*
 * Carries a result code. When DeviceCapabilityUtils treats it as an offline code, the scene
 * panel's refresh spinner is stopped; any other code leaves the spinner as it is.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.utils.DeviceCapabilityUtils;

class ScenePannelRefreshTask implements Runnable {

	final SensorScencePannel scencePannel;
	final int resultCode;

	ScenePannelRefreshTask(SensorScencePannel scencePannel, int resultCode) {
		this.scencePannel = scencePannel;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		if (DeviceCapabilityUtils.isOfflineCode(resultCode)) {
			scencePannel.refreshLayout.setRefreshing(false);
		}
	}

}
