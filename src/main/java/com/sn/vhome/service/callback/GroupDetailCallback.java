/*
 * Two listeners for a group: a result with message and reason, and a DeviceInfo2 loaded under an
 * id and group id.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DeviceInfo2;

public interface GroupDetailCallback {
    void onGroupDetailResult(String groupId, String message, String reason);

    void onDeviceInfoLoaded(String id, String groupId, DeviceInfo2 deviceInfo);
}
