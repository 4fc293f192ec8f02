/*
 * Runnable that carries a sender and a network name into GatewayManager.setWifiState when run, so
 * the caller can hand the work to another thread.
 */
package com.sn.vhome.model.chat;

/**
 * Applies a gateway's Wi-Fi setting off the calling thread.
 */
class UpdateGatewayTask implements Runnable {
	final GatewayManager gateway;
	final String from;
	final String ssid;

	UpdateGatewayTask(GatewayManager gateway, String from, String ssid) {
		this.gateway = gateway;
		this.from = from;
		this.ssid = ssid;
	}

	@Override
	public void run() {
		gateway.setWifiState(from, ssid);
	}
}
