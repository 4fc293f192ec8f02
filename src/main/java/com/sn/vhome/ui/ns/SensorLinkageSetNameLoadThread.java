/*
 * Reads the device's extra name from DeviceDataManager off the UI thread. It then posts the name
 * to the owner's handler, which sets it on outletName.
 */
package com.sn.vhome.ui.ns;

import com.sn.vhome.database.DeviceDataManager;

class SensorLinkageSetNameLoadThread extends Thread {
	final SensorLinkageSet owner;

	SensorLinkageSetNameLoadThread(SensorLinkageSet owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String name = DeviceDataManager.getInstance(
				owner.getApplicationContext())
				.getDeviceExtra(owner.deviceId);
		owner.handler.post(new SensorLinkageSetNameSetTask(this, name));
	}
}
