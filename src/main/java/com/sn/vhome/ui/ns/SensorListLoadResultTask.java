/*
 * Runs on the UI thread after a sensor list request. It passes the result code to showTaskFailure
 * only for refresh loads, and it stops the loading dialog when the code counts as offline.
 */
package com.sn.vhome.ui.ns;

import com.sn.vhome.utils.DeviceCapabilityUtils;

class SensorListLoadResultTask implements Runnable {
	final int result;
	final SensorListLoadThread loader;

	SensorListLoadResultTask(SensorListLoadThread loader, int result) {
		this.loader = loader;
		this.result = result;
	}

	@Override
	public void run() {
		if (loader.refresh) {
			loader.owner.showTaskFailure(result);
		}
		if (DeviceCapabilityUtils.isOfflineCode(result)) {
			loader.owner.loadingDialog.setLoading(false);
		}
	}
}
