/*
 * Requests a down transfer for every sub-device of one id when DeviceSetupManager holds no record
 * for that id. The task stops early when the gateway has no service or no setup manager is
 * available.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.service.callback.EventDispatcher2;

import java.util.List;

class SyncDevicesTask implements Runnable {
	final GatewayManager gateway;
	final String id;

	SyncDevicesTask(GatewayManager gateway, String id) {
		this.gateway = gateway;
		this.id = id;
	}

	@Override
	public void run() {
		if (gateway.service == null)
			return;
		DeviceSetupManager manager = DeviceSetupManager
				.getInstance(gateway.context);
		if (manager == null)
			return;
		// The id is mapped to a did, and each DeviceInfo2 of that kind yields one notifyModelEvent
		// with its subDid and TransferType.down.
		if (manager.findDeviceRecord(id) == null) {
			String did = DeviceDataManager.getInstance(gateway.context)
					.getDeviceUid(id);
			List<DeviceInfo2> list = DeviceDataManager.getInstance(
					gateway.context).getDevicesOfKind(did);
			if (list != null && list.size() > 0) {
				for (DeviceInfo2 d : list) {
					EventDispatcher2.getInstance().notifyModelEvent(
							did, d.getSubDid(),
							TransferType.down);
				}
			}
		}
	}
}
