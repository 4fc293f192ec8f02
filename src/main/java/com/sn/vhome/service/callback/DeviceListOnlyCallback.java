/*
 * Declares one callback delivering a file type with its RemoteDevice list.
 */
package com.sn.vhome.service.callback;

import java.util.List;

import com.sn.vhome.model.remotekey.RemoteDevice;

public interface DeviceListOnlyCallback {
    void onDeviceListOnly(String fileType, List<RemoteDevice> devices);
}
