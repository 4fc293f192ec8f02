/*
 * Listeners for items under an id, each named by itemId; single-item calls carry a SensorDevice or
 * a SensorType, while bulk add and remove pass a SensorDevice list.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.sensor.SensorDevice;

import java.util.List;

public interface DeviceEventCallback {
    void onDeviceItemEvent(String id, String itemId, String message, SensorDevice sensorDevice);

    void onDeviceItemStatus(String id, String itemId, String message, String extra, SensorType sensorType);

    void onDeviceItemsAdded(String id, String message, List<SensorDevice> devices);

    void onDeviceItemsRemoved(String id, String message, List<SensorDevice> devices);

    /**
     * Error, failure and warning share one id, itemId, message and extra signature, so only the
     * method name tells them apart.
     */
    void onDeviceItemError(String id, String itemId, String message, String extra);

    void onDeviceItemFailure(String id, String itemId, String message, String extra);

    void onDeviceItemWarning(String id, String itemId, String message, String extra);

    /**
     * Notice and other drop the extra string.
     */
    void onDeviceItemNotice(String id, String itemId, String message);

    void onDeviceItemOther(String id, String itemId, String message);
}
