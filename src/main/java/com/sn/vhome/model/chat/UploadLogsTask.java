/*
 * Hands the id and flag to NetworkManager.uploadLogs, obtained from the gateway's context, on
 * whichever thread runs this task.
 */
package com.sn.vhome.model.chat;

class UploadLogsTask implements Runnable {
	final GatewayManager gateway;
	final String id;
	final boolean flag;

	UploadLogsTask(GatewayManager gateway, String id, boolean flag) {
		this.gateway = gateway;
		this.id = id;
		this.flag = flag;
	}

	@Override
	public void run() {
		NetworkManager manager = NetworkManager
				.getInstance(gateway.context);
		manager.uploadLogs(id, flag);
	}
}
