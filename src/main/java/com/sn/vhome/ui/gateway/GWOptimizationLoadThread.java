/*
 * Background thread that reads gateway connection state and module capabilities into the screen's
 * fields. It requests the clear-data list only when both the management and behavior modules
 * exist, and requests the gateway mode if it is still null. It always posts the start callback
 * afterwards, even without a service, and in that case the flags keep their earlier values.
 */
package com.sn.vhome.ui.gateway;

import com.sn.vhome.model.capability.ModuleType;

class GWOptimizationLoadThread extends Thread {

	final GWOptimization owner;

	GWOptimizationLoadThread(GWOptimization owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.nexusService != null) {
			owner.online = owner.nexusService.isGwConnected(owner.deviceDid);
			owner.clearDataEnabled = owner.nexusService.hasModule(owner.deviceDid, ModuleType.internet_management);
			owner.firewallSafe = owner.nexusService.hasModule(owner.deviceDid, ModuleType.internet_behavior);
			owner.wifiAllowed = owner.nexusService.hasModule(owner.deviceDid, ModuleType.wifi);
			if (owner.clearDataEnabled && owner.firewallSafe) {
				owner.nexusService.requestClearDataList(owner.nodeId, owner.deviceDid);
			}
			if (owner.gwMode == null) {
				owner.nexusService.requestGwMode(owner.nodeId, owner.deviceDid);
			}
		}
		owner.handler.post(new GWOptimizationLoadCallback(this));
	}
}
