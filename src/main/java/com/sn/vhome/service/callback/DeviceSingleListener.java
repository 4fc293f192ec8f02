/*
 * Receives one device changed as a DeviceItem, or one removed by its string id.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.DeviceItem;

public interface DeviceSingleListener {

    void onDeviceSingleChanged(String hubId, String zoneId, DeviceItem device);

    void onDeviceSingleRemoved(String hubId, String zoneId, String device);
}
