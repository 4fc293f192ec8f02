/*
 * Carries a result code and stops the socket refresh spinner only when DeviceCapabilityUtils
 * treats that code as offline.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.utils.DeviceCapabilityUtils;

class SocketRefreshTask implements Runnable {
	final SensorSocket scencePannel;

	final int resultCode;

	SocketRefreshTask(SensorSocket scencePannel, int resultCode) {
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
