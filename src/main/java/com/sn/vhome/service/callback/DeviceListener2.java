/*
 * Broad model callback fed by many ModelEventHub notify methods: single device and room updates or
 * removals, device and room lists, and field values.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.model.Scene;
import java.util.List;

public interface DeviceListener2 {

    void onDeviceUpdated(String hubId, String zoneId, DeviceItem device);

    void onRoomUpdated(String hubId, String zoneId, Scene room);

    void onFieldChanged(String hubId, String zoneId, String field, String value);

    /**
     * Reached from notifyFlagged, so enabled carries the boolean that updateScene passes as isOn.
     */
    void onFlagChanged(String hubId, String zoneId, String field, String value, boolean enabled);

    void onRoomListChanged(String hubId, String zoneId, String ip, List<Scene> rooms);

    void onDeviceListChanged(String hubId, String zoneId, List<DeviceItem> devices);

    void onRoomRemoved(String hubId, String zoneId, Scene room);
}
