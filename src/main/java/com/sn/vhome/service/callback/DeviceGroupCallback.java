/*
 * Declares device group callbacks for a change, a loaded list, a filtered result and a reset; the
 * last two take a filter string ahead of the device ID.
 */
package com.sn.vhome.service.callback;

import java.util.List;

import com.sn.vhome.model.remotekey.RemoteDevice;

public interface DeviceGroupCallback {
    void onDeviceGroupChanged(String deviceId, String fileType, String fromName, String newName, RemoteDevice deviceGroup);
    void onDeviceGroupsLoaded(String deviceId, String fileType, List<RemoteDevice> deviceGroups);
    void onDeviceGroupFiltered(String filter, String deviceId, String fileType, String fromName, String newName);
    void onDeviceGroupReset(String filter, String deviceId, String fileType);
}
