/*
 * Declares device event callbacks; only the fired callback receives a data string beyond the
 * shared four.
 */
package com.sn.vhome.service.callback;

public interface DeviceEventCallback2 {
    void onDeviceEventFired(String eventId, String deviceId, String eventType, String timestamp, String data);
    void onDeviceEventMissed(String eventId, String deviceId, String eventType, String timestamp);
}
