/*
 * Declares one callback carrying a did, an event type and its data.
 */
package com.sn.vhome.service.callback;

public interface DeviceEventListener2 {
    void onDeviceEvent(String did, String eventType, String eventData);
}
