/*
 * Runs on the UI thread after a linkage load request. It passes the result code to showTaskFailure
 * only when the load was started with showProgress. It stops the action button spinner when the
 * code counts as offline.
 */
package com.sn.vhome.ui.ns;

import com.sn.vhome.utils.DeviceCapabilityUtils;

class SensorLinkageListLoadResultTask implements Runnable {
	final int result;
	final SensorLinkageListLoadThread loader;

	SensorLinkageListLoadResultTask(SensorLinkageListLoadThread loader,
			int result) {
		this.loader = loader;
		this.result = result;
	}

	@Override
	public void run() {
		if (loader.showProgress) {
			loader.list.showTaskFailure(result);
		}
		if (DeviceCapabilityUtils.isOfflineCode(result)) {
			loader.list.actionButton.setLoading(false);
		}
	}
}
