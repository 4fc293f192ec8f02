/*
 * Forwards the stored id and mark to EventDispatcher5.notifyMarkChanged on whichever thread runs
 * it, with no lookup or check.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.service.callback.EventDispatcher5;

class NotifyMarkTask implements Runnable {
	final GatewayManager gateway;
	final String id;
	final String mark;

	NotifyMarkTask(GatewayManager gateway, String id, String mark) {
		this.gateway = gateway;
		this.id = id;
		this.mark = mark;
	}

	@Override
	public void run() {
		EventDispatcher5.getInstance().notifyMarkChanged(
				id, mark);
	}
}
