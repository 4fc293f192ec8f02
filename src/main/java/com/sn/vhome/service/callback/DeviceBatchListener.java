/*
 * Receives device list results and panel list failures per hub and zone from ModelEventHub, with a
 * DeviceItem list or a message string.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.DeviceItem;
import java.util.List;

public interface DeviceBatchListener {

    void onPanelListFailed(String hubId, String zoneId, String message);

    void onDeviceBatchChanged(String hubId, String zoneId, List<DeviceItem> devices);

    void onDeviceBatchRemoved(String hubId, String zoneId, List<DeviceItem> devices);
}
