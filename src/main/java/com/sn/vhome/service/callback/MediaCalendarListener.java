/*
 * Declares one callback delivering a DeviceInfo2 for a did and event type.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DeviceInfo2;

public interface MediaCalendarListener {
    void onDeviceInfo(String did, String eventType, DeviceInfo2 calendarData);
}
