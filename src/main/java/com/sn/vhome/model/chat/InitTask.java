/*
 * Runnable that, when run, has the given GatewayManager load the Wi-Fi network names.
 */
package com.sn.vhome.model.chat;

/**
 * Reads the phone's saved Wi-Fi networks once the manager is made.
 */
class InitTask implements Runnable {
	final GatewayManager gateway;

	InitTask(GatewayManager gateway) {
		this.gateway = gateway;
	}

	@Override
	public void run() {
		gateway.loadWifiSsids();
	}
}
