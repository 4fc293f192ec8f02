/*
 * Background thread that checks whether the device has 485 and lon sub-devices, stores the two
 * answers on AddWiredDevice1, then updates the views on the UI thread.
 */
package com.sn.vhome.ui.sn;

import com.sn.vhome.model.capability.PortType;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class WiredDeviceLoadThread extends Thread {
	final AddWiredDevice1 device;

	WiredDeviceLoadThread(AddWiredDevice1 wd1) {
		super();
		this.device = wd1;
		return;
	}

	@Override
	public void run() {
		this.device.selected = DeviceCapabilityUtils.hasSubDevices(this.device.nexusService, this.device.deviceId, PortType.socket_type_485);
		this.device.enabled = DeviceCapabilityUtils.hasSubDevices(this.device.nexusService, this.device.deviceId, PortType.socket_type_lon);
		// Both flags are written before the updater is posted, so it reads this run's results.
		this.device.runOnUiThread(new WiredDeviceViewsUpdater(this));
	}
}
