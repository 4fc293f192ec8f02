/*
 * Declares one callback that hands over a list of DeviceInfo2 alarm entries.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DeviceInfo2;

import java.util.List;

public interface AlarmListListener {
    void onAlarmList(List<DeviceInfo2> deviceList);
}
