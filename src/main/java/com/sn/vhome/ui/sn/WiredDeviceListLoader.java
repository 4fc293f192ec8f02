/*
 * Background thread that fetches the device's 485 socket list, keeps it in the activity's
 * socketTypes and posts a WiredDeviceListFiller to the activity's handler to show the names.
 */
package com.sn.vhome.ui.sn;

import com.sn.vhome.model.capability.PortType;

import java.util.List;

class WiredDeviceListLoader extends Thread {
	final AddWiredDevice2 device;
	
	WiredDeviceListLoader(AddWiredDevice2 wd2) {
		super();
		this.device = wd2;
		return;
	}
	
	@Override
	public void run() {
		final List<String> models = this.device.nexusService.getSocketList(this.device.deviceId, PortType.socket_type_485);
		// socketTypes is filled here; WiredDeviceSaveClick uses its first entry for air quality
		// devices.
		this.device.socketTypes.addAll(models);
		this.device.handler.post(new WiredDeviceListFiller(this, models));
	}
}
