/*
 * Requests sensor linkages off the UI thread and then posts the result code back through the
 * list's handler. The list's linkageType decides which filters to pass. Type 255 passes neither
 * mac nor data, 254 passes mac only when mac is non-null, 253 passes data, and 252 passes both.
 * Any other case sends no request and posts result 0.
 */
package com.sn.vhome.ui.ns;

class SensorLinkageListLoadThread extends Thread {
	final boolean showProgress;
	final SensorLinkageList list;

	SensorLinkageListLoadThread(SensorLinkageList list, boolean showProgress) {
		this.list = list;
		this.showProgress = showProgress;
	}

	@Override
	public void run() {
		int result = 0;
		if (list.linkageType == 255) {
			result = this.list.nexusService.requestSensorLinkages(list.nodeId,
					list.deviceId, null, null);
		} else if (list.linkageType == 254 && list.mac != null) {
			result = this.list.nexusService.requestSensorLinkages(list.nodeId,
					list.deviceId, list.mac, null);
		} else if (list.linkageType == 253) {
			result = this.list.nexusService.requestSensorLinkages(list.nodeId,
					list.deviceId, null, list.data);
		} else if (list.linkageType == 252) {
			result = this.list.nexusService.requestSensorLinkages(list.nodeId,
					list.deviceId, list.mac, list.data);
		}

		this.list.handler.post(new SensorLinkageListLoadResultTask(this, result));
	}
}
