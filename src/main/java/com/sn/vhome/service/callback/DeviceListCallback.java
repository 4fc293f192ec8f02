/*
 * Listener for discovered server addresses or a discovery error, called by CallbackHub.
 */
package com.sn.vhome.service.callback;

import com.sn.client.ServerAddress;

import java.util.List;

public interface DeviceListCallback {
	void onDeviceList(List<ServerAddress> devices,int discoverType);
	void onDeviceListError(String error);
}
