/*
 * Checks three gateway capabilities (nat, wifi and wifi uplink) on a worker thread, using the
 * service, account, device id and type read from the settings screen. It then posts the three
 * results through the settings handler, so that CapabilityRunnable can hide the unsupported views.
 */
package com.sn.vhome.ui.gateway;

import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class CapabilityCheckThread extends Thread {

	final GWLocalCfgSettings settings;

	CapabilityCheckThread(GWLocalCfgSettings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {

		final boolean nat = DeviceCapabilityUtils.checkCapability(
				this.settings.nexusService, this.settings.accountId,
				this.settings.deviceId, this.settings.deviceType,
				ModuleType.nat);
		final boolean wifi = DeviceCapabilityUtils.checkCapability(
				this.settings.nexusService, this.settings.accountId,
				this.settings.deviceId, this.settings.deviceType,
				ModuleType.wifi);
		final boolean wifiUplink = DeviceCapabilityUtils.checkCapability(
				this.settings.nexusService, this.settings.accountId,
				this.settings.deviceId, this.settings.deviceType,
				ModuleType.wifi_uplink);

		// The view changes run on the handler's thread, because views must not be touched from
		// this worker thread.
		this.settings.handler.post(new CapabilityRunnable(this, nat, wifi,
				wifiUplink));
	}

}
