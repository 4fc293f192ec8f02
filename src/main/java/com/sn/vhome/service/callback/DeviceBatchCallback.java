/*
 * Declares seven device callbacks for naming, binding, code setting, updating, loading, removing
 * and sending commands; most take a device ID and file type, while the command callback takes a
 * command type, file path, response code, full path and result instead.
 */
package com.sn.vhome.service.callback;

import java.util.List;

import com.sn.vhome.model.remotekey.RemoteDevice;

public interface DeviceBatchCallback {
    void onDeviceNameSet(String deviceId, String deviceName, String groupId);
    void onDeviceBound(String deviceId, String fileType, String fromName, RemoteDevice newDevice);
    void onDeviceCodeSet(String deviceId, String fileType, String fromName, String newName);
    void onDeviceUpdated(String deviceId, String fileType, String fromName, String newName, RemoteDevice newDevice);
    void onDevicesLoaded(String deviceId, String fileType, List<RemoteDevice> devices);
    void onDeviceRemoved(String deviceId, String fileType, String fromName, RemoteDevice newDevice);
    void onDeviceCommandSent(String commandType, String filePath, String responseCode, String fullPath, String result);
}
