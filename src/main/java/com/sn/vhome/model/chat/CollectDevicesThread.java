/*
 * Runs on its own thread and gathers the sub-device records of every owned device (isOwned equal
 * to 1) whose nid is non-blank after trimming. The combined list is published once through
 * EventDispatcher2.notifyGroupEvent.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.callback.EventDispatcher2;

import java.util.ArrayList;
import java.util.List;

class CollectDevicesThread extends Thread {
	final GatewayManager gateway;

	CollectDevicesThread(GatewayManager gateway) {
		this.gateway = gateway;

	}
	@Override
	public void run() {
		List<DeviceInfo2> list = new ArrayList<DeviceInfo2>();
		DeviceDataManager dataManager = DeviceDataManager
				.getInstance(gateway.context);
		List<Device2> listD = dataManager.getAllDevices();
		// A null or empty device list skips the loop, and listeners then receive an empty list
		// rather than no event.
		if (listD != null && listD.size() > 0) {
			for (Device2 device : listD) {
				if (device.isOwned == 1
						&& (device.nid != null && !"".equals(device.nid.trim()))) {
					List<DeviceInfo2> sub = dataManager
							.getDevicesFiltered(device.did, null);
					if (sub == null || sub.size() <= 0)
						continue;
					list.addAll(sub);
				}
			}
		}
		EventDispatcher2.getInstance().notifyGroupEvent(list);
	}
}
