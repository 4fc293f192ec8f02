package com.sn.vhome.service.callback;

import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.ssdp.SsdpResponse;

import java.util.List;

/**
 * Listener for device reports; every method must be implemented, so a new callback here breaks all
 * existing implementers.
 */
public interface DeviceListener {
    void onDeviceStatus(String id, String name, SensorType sensorType, NetworkType networkType);

    void onDeviceList(String id, String name, List<SensorDevice> list);

    /**
     * Same report as onDeviceStatus, but narrowed to one sensor by sensorId.
     */
    void onDeviceStatusById(String id, String sensorId, String name, SensorType sensorType, NetworkType networkType);

    void onDeviceEvent(String id, String sensorId, String name, OnOffState onOffState);

    void onDeviceExtendedStatus(String id, String sensorId, String name, String data, SensorType sensorType);

    /**
     * Receives the raw SSDP response instead of parsed fields.
     */
    void onStart(SsdpResponse ssdpResponse);

    void onStop(SsdpResponse ssdpResponse);

    void onDeviceError(String id, String message, String extra);

    void onDeviceWarning(String id, String message, String extra);
}
