/*
 * Calls gateway.loadBrandMacs only when gateway.brandMacs is empty; a non-empty brandMacs is left
 * as it is.
 */
package com.sn.vhome.model.chat;

class EnsureBrandMacsTask implements Runnable {
	final GatewayManager gateway;

	EnsureBrandMacsTask(GatewayManager gateway) {
		this.gateway = gateway;
	}

	@Override
	public void run() {
		if (gateway.brandMacs.size() <= 0) {
			gateway.loadBrandMacs();
		}
	}
}
