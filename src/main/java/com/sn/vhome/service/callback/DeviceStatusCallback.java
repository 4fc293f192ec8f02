/*
 * Listener for device status text and its completion, called by CallbackHub.
 */
package com.sn.vhome.service.callback;

public interface DeviceStatusCallback {

    void onDeviceStatus(String content);

    void onDeviceStatusDone();
}
