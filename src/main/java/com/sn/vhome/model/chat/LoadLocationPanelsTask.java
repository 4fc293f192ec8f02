/*
 * Loads every panel DeviceItem from PanelDao and sets each item's uuid to the deviceName stored
 * under the item's name, or null when no device matches. The list is posted through
 * eventHub.notifyDeviceBatchChanged with a null nid and did.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.database.PanelDao;
import com.sn.vhome.model.DeviceItem;

import java.util.List;

class LoadLocationPanelsTask implements Runnable {
	final LocationManager manager;

	LoadLocationPanelsTask(LocationManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		List<DeviceItem> list = null;
		PanelDao panelDao = new PanelDao(manager.context);
		list = panelDao.loadAll();
		for (DeviceItem item : list) {
			String uuid = manager.findDeviceName(item.getName());
			item.setUuid(uuid);
		}
		manager.eventHub.notifyDeviceBatchChanged(null, null, list);
	}
}
