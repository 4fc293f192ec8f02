/*
 * Declares single-device callbacks; the changed one receives a RemoteDevice, the named one a
 * RemoteDevice plus a string named newDevice.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.remotekey.RemoteDevice;

public interface DeviceSingleCallback {
    void onDeviceSingleChanged(String deviceId, String extra1, String extra2, RemoteDevice newDevice);
    void onDeviceSingleNamed(String deviceId, String extra1, String extra2, RemoteDevice oldDevice, String newDevice);
}
