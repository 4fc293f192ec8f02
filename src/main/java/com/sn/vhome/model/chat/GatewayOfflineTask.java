/*
 * Runnable that, when run, builds a SyncDevicesTask for the same gateway and recipient and runs it
 * at once on the current thread.
 */
package com.sn.vhome.model.chat;

/**
 * When a gateway goes unavailable, reports its devices down unless they are still reachable on
 * the local network.
 */
class GatewayOfflineTask implements Runnable {
	final GatewayManager gateway;
	final String to;

	GatewayOfflineTask(GatewayManager gateway, String to) {
		this.gateway = gateway;
		this.to = to;
	}

	@Override
	public void run() {
		new SyncDevicesTask(gateway, to).run();
	}
}
