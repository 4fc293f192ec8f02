/*
 * Device change callbacks that ListenerDispatcher's notifyDeviceUpdated, notifyDeviceAdded and
 * notifyDeviceRemoved call, passing their arguments in the same positions.
 */
package com.sn.vhome.service.callback;

public interface DeviceListener3 {
    void onDeviceUpdated(String deviceId, String fileName, String category, String partition);

    void onDeviceAdded(String deviceId, String fileName, String category, String partitionId, String partitionName);

    void onDeviceRemoved(String deviceId, String fileName, String category, String partitionId);
}
