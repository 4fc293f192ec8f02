/*
 * Asks DeviceDataManager how many online devices are stored under one id. The id and that count
 * are reported through EventDispatcher5.notifyTextIndexRemoved on whichever thread runs the task.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.service.callback.EventDispatcher5;

public class CountOnlineTask implements Runnable {
	final GatewayManager gateway;
	final String id;

	public CountOnlineTask(GatewayManager gateway, String id) {
		this.gateway = gateway;
		this.id = id;
	}

	@Override
	public void run() {
		DeviceDataManager dataManager = DeviceDataManager
				.getInstance(gateway.context);
		int i = dataManager.countOnlineDevices(id);
		EventDispatcher5.getInstance().notifyTextIndexRemoved(
				id, i);
	}
}
