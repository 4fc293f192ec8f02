/*
 * Receives SensorLinkage events from CallbackDispatcher; onDeviceList2 is shared by four
 * dispatcher methods, so implementations cannot tell those events apart.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.sensor.SensorLinkage;

import java.util.List;

public interface DeviceDataListener {

    void onDeviceUpdate(String deviceId, String name, SensorLinkage info);

    void onDeviceList2(String deviceId, String getId, List<SensorLinkage> results);

    void onDeviceRemove(String deviceId, String getId, SensorLinkage info);

    void onDeviceCommand(String deviceId, String name, String result);

}
