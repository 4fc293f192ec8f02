/*
 * Counts the host rows stored for one id, using a fresh HostDao on the gateway's context. The id
 * and that count are then reported through EventDispatcher5.notifyTextIndex.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.database.HostDao;
import com.sn.vhome.service.callback.EventDispatcher5;

class CountHostsTask implements Runnable {
	final GatewayManager gateway;
	final String id;

	CountHostsTask(GatewayManager gateway, String id) {
		this.gateway = gateway;
		this.id = id;
	}

	@Override
	public void run() {
		HostDao dao = new HostDao(
				gateway.context);
		int i = dao.countHosts(id);
		EventDispatcher5.getInstance().notifyTextIndex(
				id, i);
	}
}
