/*
 * Listener for device info lists and single device values, called by DeviceInfoHub.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.Notification2;

import java.util.ArrayList;

public interface DeviceInfoCallback {

	void onDeviceInfos(ArrayList<Notification2> info);

	void onDeviceValue(String id, int value);
}
