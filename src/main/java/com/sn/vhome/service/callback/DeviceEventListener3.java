/*
 * Single-method callback taking a device id and a result string.
 */
package com.sn.vhome.service.callback;

public interface DeviceEventListener3 {

    void onDeviceEvent(String deviceId, String result);

}
