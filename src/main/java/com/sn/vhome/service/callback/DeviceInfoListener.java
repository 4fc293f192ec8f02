/*
 * Receives DeviceInfo2 only through CallbackDispatcher.notifyInfo and its onDeviceInfo alias.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DeviceInfo2;

public interface DeviceInfoListener {

    void onDeviceInfo(String id, String name, DeviceInfo2 t);

}
