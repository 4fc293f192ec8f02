/*
 * Timer task that asks the owning fragment for a gateway's zigbee child list, given the nid and
 * did captured when the task was created.
 */
package com.sn.vhome.ui.main;

import com.sn.vhome.model.capability.ModuleType;

import java.util.TimerTask;

class DeviceCheckTask extends TimerTask {

	final DeviceListFragment owner;

	final String did;
	final String nid;

	DeviceCheckTask(DeviceListFragment owner, String did, String nid) {
		this.owner = owner;
		this.did = did;
		this.nid = nid;
	}

	@Override
	public void run() {
		// The request is sent only while the adapter still grants the zigbee module to this did,
		// so a device that lost that permission is skipped.
		if (owner.adapter.hasPermission(ModuleType.zigbee.getCode(), did)) {
			owner.requestZigbeeList(nid, did);
		}
	}

}
