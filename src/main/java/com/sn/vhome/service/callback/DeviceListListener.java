package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DeviceInfo2;

import java.util.List;

/**
 * Callback for a device list; isRemote tells the listener how the list was obtained.
 */
public interface DeviceListListener {
    void onDeviceList(String did, String key, List<DeviceInfo2> deviceInfoList, boolean isRemote);
}
